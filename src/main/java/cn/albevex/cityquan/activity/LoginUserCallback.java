/*
 * Passes a user record returned by the server to LoginActivity.handleLoginResult with true as the
 * second argument, then lets the base callback run its own success step.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;

/**
 * Handles the third-party register-and-login reply. The dialog is closed on every outcome.
 */
class LoginUserCallback extends BaseHttpCallback<UserInfoBean> {
    private final LoginActivity activity;

    LoginUserCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // Checks isShowing first so that an already closed dialog is not dismissed again. The base
        // onFinish runs after the dialog work.
        if (activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, UserInfoBean result) {
        // handleLoginResult runs before super.onSuccess here, which is the reverse of the order in
        // the other login callbacks.
        activity.handleLoginResult(result, true);
        super.onSuccess(url, result);
    }

}
