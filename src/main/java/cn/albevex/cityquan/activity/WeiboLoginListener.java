/*
 * Starts a Weibo login once the SDK hands over an OAuth2 token. It shows the load dialog, copies
 * the token's uid and token string into LoginActivity, sets the login type, and queues a
 * WEIBO_LOGIN request that WeiboLoginCallback handles.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.WeiboUtil;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;
import java.util.Map;

class WeiboLoginListener implements WeiboUtil.WeiboAuthListener {
    final LoginActivity activity;

    WeiboLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(Oauth2AccessToken accessToken) {
        // The dialog is shown before any field is set, unlike the QQ listener, which shows it
        // after reading the JSON.
        if (!activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.show();
            activity.mLoadDialog.setLoadingText("登录中...");
        }
        // These fields must be set before the request is queued, because WeiboLoginCallback reads
        // them back when it builds a registration request.
        activity.weiboUid = accessToken.getUid();
        activity.weiboAccessToken = accessToken.getToken();
        activity.loginType = 3;
        activity.thirdPartyId = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", activity.weiboUid);
        map.put("access_token", activity.weiboAccessToken);
        map.put("mac", "");
        HttpRequest<UserInfoBean> request =
                new HttpRequest<UserInfoBean>(activity, ApiUrls.WEIBO_LOGIN, HttpParams.buildParams(map),
                        UserInfoBean.class, new WeiboLoginCallback(this, activity));
        HttpClient.getInstance(activity).add(request, activity.getRequestTag());
    }
}
