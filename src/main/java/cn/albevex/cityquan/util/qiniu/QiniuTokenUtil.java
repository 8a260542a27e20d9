/*
 * Fetches an upload token for the logged-in user with a GET request carrying type, uid and code,
 * and parses the reply into TokenBean. The response goes to TokenRequestCallback, which receives
 * this helper, the context and the showLoading flag. TokenCallback is what the caller supplies to
 * receive the token or an error. requestToken is the same call with an empty type.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求上传token   需要获取token请实现TokenCallback
 */
public class QiniuTokenUtil {
	Context context;
	LoadingDialog progressDialog;
	TokenCallback callback;
	
	public QiniuTokenUtil(Context cxt,TokenCallback cb){
		this.context = cxt;
		this.callback = cb;
	}
	
	public interface TokenCallback{
		void onTokenReceived(String token);
		void onTokenError();
	}
	
	public void requestToken(boolean showLoading){
		requestTokenForType("", showLoading);
	}
	
	public void requestTokenForType(String type,boolean showLoading){
		UserSession userSession = UserSession.get(context);
		// With no session nothing is requested, no dialog is shown and the callback is never
		// called.
		if(userSession == null) {
			return;
		}
		
		// showLoading only shows a loading dialog; the request itself is still queued on HttpClient under
		// the tag "qiniutoken". The flag is also handed to TokenRequestCallback.
		if(showLoading){
			// Each call with showLoading creates a new dialog and overwrites this field.
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
			progressDialog.setLoadingText("加载中");
		}
		Map<String,String> m = new HashMap<String, String>();
		m.put("type", type);
		m.put("uid", userSession.getUid());
		m.put("code", userSession.getCode());
		HttpRequest<TokenBean> req = new HttpRequest<QiniuTokenUtil.TokenBean>(context, HttpParams.buildGetUrl(ApiUrls.qiniuTokenUrl(), m), TokenBean.class, new TokenRequestCallback(this,context,showLoading));
		HttpClient.getInstance(context).add(req, "qiniutoken");
	}
	
	/**
	 * The response is BaseBean plus the token string exposed by getToken.
	 */
	public class TokenBean extends BaseBean{
		private String token;
		
		public String getToken() {
			return token;
		}
	}
}
