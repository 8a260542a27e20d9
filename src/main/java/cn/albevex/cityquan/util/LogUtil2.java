/*
 * Writes an info log line only when DeBug.DEBUG reports debug mode for the application.
 */
package cn.albevex.cityquan.util;

import android.util.Log;

import cn.albevex.cityquan.app.MyApplication;

public class LogUtil2 {
    public static void info(String tag, String message){
        if(DeBug.DEBUG(MyApplication.getInstance())){
            Log.i(tag, message);
        }
    }
}
