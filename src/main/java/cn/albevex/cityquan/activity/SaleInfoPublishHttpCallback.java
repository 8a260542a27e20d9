/*
 * Handles the server reply to a sale publish request. On success it tracks an event, calls
 * onPublishSuccess and then shows a dialog that touches outside cannot close. The dialog's
 * buttons, SaleInfoPublishSuccessListener and SaleInfoPublishDismissListener, both finish the
 * activity with RESULT_OK. Failures are tracked, and the loading dialog is dismissed once the
 * request ends.
 */
package cn.albevex.cityquan.activity;

import android.app.AlertDialog;
import android.content.Context;

import cn.albevex.cityquan.bean.SalePublishResultBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.EventTracker;

class SaleInfoPublishHttpCallback extends BaseHttpCallback<SalePublishResultBean> {
    final SaleInfoPublishActivity activity;

    SaleInfoPublishHttpCallback(SaleInfoPublishActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.mLoadDialog.dismiss();
    }

    @Override
    protected void onSuccess(String url, SalePublishResultBean result) {
        super.onSuccess(url, result);
        EventTracker.trackEvent(activity, "sunye_baoliao_success");
        String message;
        String negativeText;
        boolean showPositive = false;
        // The "view the post" button is offered only when the sync box is ticked and forum_tid is
        // not "0" in any letter case. For example, ticked with tid "0" gives the plain message and
        // the single "知道了" button.
        if (activity.syncPostCheckBox.isChecked() && !"0".equalsIgnoreCase(result.getForum_tid())) {
            message = "提交成功！爆料还需等待小编审核~先去看看同步生成的帖子？";
            showPositive = true;
            negativeText = "不了";
        } else {
            message = "提交成功！请耐心等待小编审核~";
            negativeText = "知道了";
        }
        activity.onPublishSuccess();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (showPositive) {
            builder.setPositiveButton("好的", new SaleInfoPublishSuccessListener(this, result));
        }
        builder.setNegativeButton(negativeText, new SaleInfoPublishDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        EventTracker.trackEvent(activity, "sunye_baoliao_fail");
    }
}
