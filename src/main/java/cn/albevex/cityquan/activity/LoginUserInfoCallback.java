/*
 * Completes a plain login. On success the user record goes to LoginActivity.onLoginSuccess and an
 * EVENT_LOGIN event is logged through AppUtils.onEvent. onFinish closes the activity's load dialog
 * if it is still showing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.AppUtils;

class LoginUserInfoCallback extends BaseHttpCallback<UserInfoBean> {
    private final LoginActivity activity;

    LoginUserInfoCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, UserInfoBean result) {
        super.onSuccess(url, result);
        activity.onLoginSuccess(result);
        // This is reached only after onLoginSuccess returns without throwing.
        AppUtils.onEvent(activity, AppUtils.EVENT_LOGIN);
    }

}
