/*
 * HTTP callback for the registration request. On success it logs a register_success event and
 * passes the returned UserInfoBean to the activity's onRegisterSuccess.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.EventTracker;

class RegisterSuccessCallback extends BaseHttpCallback<UserInfoBean> {

    final RegisterActivity activity;

    RegisterSuccessCallback(RegisterActivity registerActivity, Context context) {
        super(context);
        activity = registerActivity;
    }

    @Override
    public void onFinish() {
        // Clean-up step: it stops the activity's countdown and dismisses the loading dialog only
        // if it is showing, then defers to the base class.
        activity.cancelCountdown();
        if (activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, UserInfoBean bean) {
        super.onSuccess(url, bean);
        EventTracker.trackEvent(activity, "register_success");
        // 注册成功
        activity.onRegisterSuccess(bean);
    }
}
