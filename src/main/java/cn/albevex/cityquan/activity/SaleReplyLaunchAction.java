/*
 * Dialog action that starts SaleReplyActivity_ for a result, with tid and replyPid put in as
 * extras of the same names. The result returns to the stored activity under requestCode.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Intent;

import cn.albevex.cityquan.util.DialogUtil;

final class SaleReplyLaunchAction implements DialogUtil.ActionCallback {
    final Activity activity;
    final String tid;
    final String replyPid;
    final int requestCode;

    SaleReplyLaunchAction(Activity activity, String tid, String replyPid, int requestCode) {
        this.activity = activity;
        this.tid = tid;
        this.replyPid = replyPid;
        this.requestCode = requestCode;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, SaleReplyActivity_.class);
        intent.putExtra("tid", tid);
        intent.putExtra("replyPid", replyPid);
        activity.startActivityForResult(intent, requestCode);
    }
}
