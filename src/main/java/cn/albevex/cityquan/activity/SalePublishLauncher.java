/*
 * DialogUtil action that starts SaleInfoPublishActivity_ from the given activity, with no extras
 * and no request for a result.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;

import cn.albevex.cityquan.util.DialogUtil;

final class SalePublishLauncher implements DialogUtil.ActionCallback {

    final Activity activity;

    SalePublishLauncher(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        final Intent intent = new Intent(activity, SaleInfoPublishActivity_.class);
        activity.startActivity(intent);
    }
}
