/*
 * Handles the server reply to a sale reply. When the request ends, the sending dialog is dismissed
 * before the base class's onFinish runs. On success the activity's onReplySuccess runs first, then
 * showReplyResult gets the SaleReplyBean. Errors and failures are passed straight to the base
 * class.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.SaleReplyBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

class SaleReplyHttpCallback extends BaseHttpCallback<SaleReplyBean> {
    final SaleReplyActivity activity;

    SaleReplyHttpCallback(SaleReplyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendingDialog.dismiss();
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, SaleReplyBean result) {
        super.onSuccess(url, result);
        activity.onReplySuccess();
        activity.showReplyResult(result);
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }

    @Override
    protected void onFailure(int code, String errorMsg) {
        super.onFailure(code, errorMsg);
    }
}
