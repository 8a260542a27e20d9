/*
 * Handles the reply to the QQ login request made by QqLoginListener. Success hands the user record
 * to LoginActivity.onLoginSuccess and logs EVENT_QQ_LOGIN. An error coded -30 starts third-party
 * registration with the stored QQ openid and token, in place of the base error handling. onFinish
 * closes the load dialog if it is showing.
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

class QqLoginCallback extends BaseHttpCallback<UserInfoBean> {
    private final QqLoginListener listener;

    QqLoginCallback(QqLoginListener listener, Context context) {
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
        AppUtils.onEvent(listener.activity, AppUtils.EVENT_QQ_LOGIN);
    }

    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        // Any other error code falls through to the base onError. The register request reuses the
        // qqOpenId and qqAccessToken values that QqLoginListener saved on the activity before this
        // call.
        if (-30 == error.getCode()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("openid", listener.activity.qqOpenId);
            map.put("access_token", listener.activity.qqAccessToken);
            map.put("bb_type", "1");
            LoginActivity.startThirdPartyLogin(listener.activity, ApiUrls.QQ_REGISTER, map);
        } else {
            super.onError(url, error);
        }
    }

}
