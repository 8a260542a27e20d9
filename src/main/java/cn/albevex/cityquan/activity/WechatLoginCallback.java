/*
 * Finishes a WeChat login. onFinish closes the load dialog if it is showing. Success passes the
 * user record to LoginActivity.handleLoginResult with true, then logs EVENT_WECHAT_LOGIN. Unlike
 * the QQ and Weibo callbacks, it has no onError branch, so every error goes to the base class.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.util.AppUtils;

class WechatLoginCallback extends BaseHttpCallback<UserInfoBean> {
    private final WechatLoginListener listener;

    WechatLoginCallback(WechatLoginListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener.activity.mLoadDialog.isShowing()) {
            listener.activity.mLoadDialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, UserInfoBean result) {
        super.onSuccess(url, result);
        listener.activity.handleLoginResult(result, true);
        AppUtils.onEvent(listener.activity, AppUtils.EVENT_WECHAT_LOGIN);
    }

}
