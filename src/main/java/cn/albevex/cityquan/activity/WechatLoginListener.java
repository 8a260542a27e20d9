/*
 * Starts a WeChat login from the token reply, given as a JSON string along with its access token.
 * It reads openid and unionid into LoginActivity, sets the login type, uses the unionid as
 * thirdPartyId, shows the load dialog, and queues a WECHAT_LOGIN request that WechatLoginCallback
 * handles.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.HttpUtil;
import cn.albevex.cityquan.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

class WechatLoginListener implements HttpUtil.StringResultListener {
    final LoginActivity activity;

    WechatLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(String json, String accessToken) {
        LogUtil.i("json数据", json);
        try {
            // optString gives "" for a missing key. A body that fails to parse ends the login.
            JSONObject body = NBSJSONObjectInstrumentation.init(json);
            activity.wechatOpenId = body.optString("openid");
            activity.wechatUnionId = body.optString("unionid");
        } catch (Exception e) {
            ToastUtil.show("微信授权失败");
            return;
        }
        // This point is reached only after a good parse, so both ids and thirdPartyId come from
        // this reply.
        activity.loginType = 2;
        activity.thirdPartyId = activity.wechatUnionId;
        // Unlike the QQ and Weibo requests, this map holds Object values and sends no mac entry.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("openid", activity.wechatOpenId);
        map.put("unionid", activity.wechatUnionId);
        map.put("access_token", accessToken);
        if (!activity.mLoadDialog.isShowing()) {
            activity.mLoadDialog.show();
            activity.mLoadDialog.setLoadingText("登录中...");
        }
        HttpRequest<UserInfoBean> request =
                new HttpRequest<UserInfoBean>(activity, ApiUrls.WECHAT_LOGIN, HttpParams.buildParams(map),
                        UserInfoBean.class, new WechatLoginCallback(this, activity));
        // The request is tagged with the activity's request tag, as in the other login listeners.
        HttpClient.getInstance(activity).add(request, activity.getRequestTag());
    }
}
