/*
 * Reports whether the running app is debuggable, from the FLAG_DEBUGGABLE bit of its application
 * flags.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeBug {

	/** 调试包 */
	public static boolean DEBUG(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
