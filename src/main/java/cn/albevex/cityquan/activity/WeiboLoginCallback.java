/*
 * Handles the reply to the Weibo login request made by WeiboLoginListener. Success hands the user
 * record to LoginActivity.onLoginSuccess and logs EVENT_WEIBO_LOGIN. onFinish closes the load
 * dialog if it is showing.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class WeiboLoginCallback extends BaseHttpCallback<UserInfoBean> {

    private final WeiboLoginListener listener;

    WeiboLoginCallback(WeiboLoginListener listener, Context context) {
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
        listener.activity.onLoginSuccess(result);
        AppUtils.onEvent(listener.activity, AppUtils.EVENT_WEIBO_LOGIN);
    }

    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        // On error code -30 the base onError is skipped and third-party registration starts
        // through WEIBO_REGISTER. It uses the weiboUid and weiboAccessToken that
        // WeiboLoginListener saved on the activity. The key here is weibo_uid, while the login
        // request sends uid.
        if (-30 == error.getCode()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("weibo_uid", listener.activity.weiboUid);
            map.put("access_token", listener.activity.weiboAccessToken);
            map.put("bb_type", "1");
            LoginActivity.startThirdPartyLogin(listener.activity, ApiUrls.WEIBO_REGISTER, map);
        } else {
            super.onError(url, error);
        }
    }
}
