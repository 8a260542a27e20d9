/*
 * Handles a dialog button by closing the dialog first. It then calls the Baidu map SDK's
 * OpenClientUtil.getLatestBaiduMapApp with the map activity as context.
 */
package cn.albevex.cityquan.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

class MapOpenBaiduDialogListener implements DialogInterface.OnClickListener {
    private final MapActivity activity;

    MapOpenBaiduDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OpenClientUtil.getLatestBaiduMapApp(activity);
    }
}
