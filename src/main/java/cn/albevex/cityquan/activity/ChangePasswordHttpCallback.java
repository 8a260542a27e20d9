/*
 * Handles the server reply to a password change for ChangePasswordActivity. Errors show the
 * server's message in a toast. Success shows a success toast and closes the screen. Whether the
 * request succeeds or fails, onFinish tells the activity the request is done and closes its
 * loading dialog if it is showing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ToastUtil;

class ChangePasswordHttpCallback extends BaseHttpCallback<UserInfoBean> {
    final ChangePasswordActivity activity;

    ChangePasswordHttpCallback(ChangePasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onError(String requestUrl, Result.ErrorMsg errorMsg) {
        ToastUtil.show(errorMsg.getMessage());
        super.onError(requestUrl, errorMsg);
    }

    @Override
    public void onFinish() {
        activity.onRequestFinished();
        if (activity.mLoadDialog.isShowing()) activity.mLoadDialog.dismiss();
        super.onFinish();
    }

    @Override
    protected void onSuccess(String s, UserInfoBean userInfoBean) {
        super.onSuccess(s, userInfoBean);
        ToastUtil.show("密码修改成功");
        activity.finish();
    }
}
