/*
 * Shows a toast when connectivity changes while the app is alive. Both fields are static, so they
 * persist across receiver instances. lastNotifyTime drops broadcasts that arrive within 1000 ms of
 * the last one that passed. lastNetworkType suppresses repeats of the same type and selects the
 * mobile message.
 */
package cn.albevex.cityquan.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.util.NetworkInfoUtil;
import cn.albevex.cityquan.util.ToastUtil;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static long lastNotifyTime = 0;
    private static NetworkInfoUtil.NetworkType lastNetworkType = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only CONNECTIVITY_ACTION is handled; any other action does nothing.
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                notifyNetworkChange(context);
                break;
        }
    }

    private void notifyNetworkChange(Context context) {
        // Returns early while no screen is alive, so toasts appear only while the app is in use.
        if (!MyApplication.isAppAlive()) {
            return;
        }
        // 时间间隔过滤
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is updated even when the type later turns out unchanged. For example, a
        // broadcast passing at 5000 ms blocks others until 6000 ms: 5999 is dropped and 6000
        // passes.
        if (currentTimeMillis < lastNotifyTime + 1000) {
            return;
        } else {
            lastNotifyTime = currentTimeMillis;
        }
        // 网络变化情况过滤
        NetworkInfoUtil.NetworkType networkType = NetworkInfoUtil.getNetworkType(context);
        if (networkType == lastNetworkType) {
            return;
        }
        switch (networkType) {
            case NONE:
                ToastUtil.show(R.string.network_not_available);
                break;
            case WIFI:
                ToastUtil.show(R.string.wifi_connected);
                break;
            case MOBILE:
                // MOBILE shows a toast only after NONE or WIFI. On the first broadcast
                // lastNetworkType is null, so no toast appears, but the type is still recorded
                // below.
                if (lastNetworkType == NetworkInfoUtil.NetworkType.NONE) {
                    ToastUtil.show(R.string.network_not_wifi);
                } else if (lastNetworkType == NetworkInfoUtil.NetworkType.WIFI) {
                    ToastUtil.show(R.string.network_changed_not_wifi);
                }
                break;
        }
        lastNetworkType = networkType;
    }
}
