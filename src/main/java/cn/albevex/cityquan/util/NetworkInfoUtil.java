/*
 * Reports network connectivity through ConnectivityManager. getNetworkType classifies the current
 * network as NONE, WIFI or MOBILE, and warnIfMobile shows a toast only when the result is MOBILE.
 */
package cn.albevex.cityquan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.albevex.cityquan.R;

/**
 * 网络相关工具类
 */
public class NetworkInfoUtil {

    public static enum NetworkType {
        NONE,//无网络类型
        MOBILE, //流量 2G3G等
        WIFI //wifi
    }


    /**
     * 判断网络是否可连接
     */
    public static boolean isNetworkConnected(Context context) {
        // The result stays false when the connectivity service is absent or there is no active
        // network.
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            result = info != null && info.isConnected();
        }
        return result;
    }


    /**
     * 获得网络类型
     *
     * @param context
     * @return
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Wi-Fi is checked first, so a connected Wi-Fi network yields WIFI even if another
            // network is also up.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isAvailable() && info.isConnected()) {
                networkType = NetworkType.WIFI;
            } else {
                // Any other connected active network is reported as MOBILE, whatever its real
                // transport.
                info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    networkType = NetworkType.MOBILE;
                }
            }
        }
        return networkType;
    }


    public static void warnIfMobile(Context context) {
        // NONE and WIFI fall through to default and show nothing.
        switch (NetworkInfoUtil.getNetworkType(context)) {
            case MOBILE:

                ToastUtil.show(R.string.network_not_wifi);
                break;
            default:
                break;
        }
    }

}
