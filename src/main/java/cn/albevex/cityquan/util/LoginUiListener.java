/*
 * Handles the Tencent login result for a ShareManager. It stores the open id, token and expiry on
 * the Tencent instance and in user preferences, notifies the login callback, and then logs out. A
 * missing key, a non-numeric expires_in or a wrong result type ends the handler silently.
 */
package cn.albevex.cityquan.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginUiListener implements IUiListener
{
	final ShareManager manager;

	LoginUiListener(ShareManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onComplete(Object o)
	{
		JSONObject jsonObject = (JSONObject) o;
	/* 有access_token的话,保存缓存(access_token,openId与失效时间) */
		String openId = null;
		String accessToken = null;
		String expires_in = null;
		long expires_time = 0;
		// Expiry is now plus expires_in seconds in milliseconds; for example, "3600" adds
		// 3,600,000 ms, and the result is passed as a decimal string.
		try
		{
			/* openId为QQ用户的ID,可用于标识用户,可用于调用OPEN API接口时使用 */
			openId = jsonObject.getString("openid");
			/* 令牌,在调用OPEN API接口时使用,也需要保存本地 */
			accessToken = jsonObject.getString("access_token");
			/* 有效时长,单位为秒 */
			expires_in = jsonObject.getString("expires_in");
			/* 失效时间,当前时间+有效时长 */
			expires_time = System.currentTimeMillis() + Long.parseLong(expires_in) * 1000;
			manager.tencent.setOpenId(openId);
			manager.tencent.setAccessToken(accessToken, expires_time + "");
			manager.userStore.saveQqAccessToken(accessToken);
			manager.userStore.saveQqOpenId(openId);
			manager.userStore.saveQqExpiresTime(expires_time + "");

			if (manager.loginCallback != null)
			{
				manager.loginCallback.onLogin(jsonObject);
			}
            /* 登录成功,立马退出 */
			manager.tencent.logout(manager.context);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onError(UiError uiError)
	{

	}

	@Override
	public void onCancel()
	{
	}
}
