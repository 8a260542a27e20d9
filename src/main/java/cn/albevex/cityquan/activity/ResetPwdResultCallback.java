/*
 * Callback for the password-reset email request. On success it shows a sent toast and finishes the
 * activity. On failure code -6 it relabels the send button as a resend. onFinish hides the loading
 * dialog and re-enables the button so the user can try again.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ToastUtil;

class ResetPwdResultCallback extends BaseHttpCallback<BaseBean> {

    final ResetPwdActivity activity;

    ResetPwdResultCallback(ResetPwdActivity resetPwdActivity, Context context) {
        super(context);
        activity = resetPwdActivity;
    }

    @Override
    public void onFinish() {
        if (activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.dismiss();
        }
        activity.sendEmailButton.setEnabled(true);
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, BaseBean bean) {
        super.onSuccess(url, bean);
        ToastUtil.show("邮件已发送");
        activity.finish();
    }

    @Override
    protected void onFailure(String url, Result.ErrorMsg errorMsg) {
        // Only code -6 changes the label; other failure codes leave the button text as it was.
        if (-6 == errorMsg.getCode()) {
            activity.sendEmailButton.setText("重新发送");
        }
        super.onFailure(url, errorMsg);
    }
}
