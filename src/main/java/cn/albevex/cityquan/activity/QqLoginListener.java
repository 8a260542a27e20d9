/*
 * Turns a QQ authorization result into a login request. It saves the openid and access token on
 * LoginActivity, marks the login type, shows the load dialog, and queues a QQ_LOGIN request. Its
 * QqLoginCallback reads those saved fields back if registration is needed.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ShareManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements ShareManager.LoginCallback {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(JSONObject jsonObj) {
        String openid = null;
        // If openid is missing, the exception is printed and openid stays null. If only
        // access_token is missing, openid is kept and the token field keeps its earlier value.
        try {
            openid = jsonObj.getString("openid");
            activity.qqAccessToken = jsonObj.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.qqOpenId = openid;
        activity.loginType = 1;
        activity.thirdPartyId = "";
        if (!activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.show();
            activity.mLoadDialog.setLoadingText("登录中...");
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("openid", activity.qqOpenId);
        map.put("access_token", activity.qqAccessToken);
        map.put("mac", "");

        HttpRequest<UserInfoBean> request =
                new HttpRequest<UserInfoBean>(activity, ApiUrls.QQ_LOGIN, HttpParams.buildParams(map),
                        UserInfoBean.class, new QqLoginCallback(this, activity));
        HttpClient.getInstance(activity).add(request, activity.getRequestTag());
    }
}
