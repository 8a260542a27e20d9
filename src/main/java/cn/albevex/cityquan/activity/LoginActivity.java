/*
 * Logs the user in by phone and password or through QQ, WeChat or Weibo. Phone login validates the
 * input, encodes the password and posts it. A third-party account can also go through
 * startThirdPartyLogin. The login type and third-party ids held in fields are read by
 * handleLoginResult when a reply arrives, so they must be set before the request goes out.
 * handleLoginResult saves the session, refreshes the account logs and returns RESULT_OK. A
 * successful registration also closes this screen with RESULT_OK.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.albevex.cityquan.bean.RegisterGotoBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.ActionLogger;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.HttpUtil;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.ShareManager;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;
import cn.albevex.cityquan.util.WeiboUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 手机号密码登录, QQ/微信/微博登录
 */
public class LoginActivity extends SwipeActivity {
	/**
	 * Both the web and the in-app registration use this code, so onActivityResult handles them the
	 * same way.
	 */
	static final int REQUEST_REGISTER = 1;

	EditText phoneEdit;
	EditText passwordEdit;

	// 0 手机号, 1 QQ, 2 微信, 3 微博
	int loginType = 0;
	/**
	 * Stored as the union id of the saved user; phone login resets it to "".
	 */
	String thirdPartyId = "";
	/**
	 * handleLoginResult picks the open id from these by loginType: qqOpenId for 1, wechatOpenId
	 * for 2, weiboUid for 3.
	 */
	String qqOpenId;
	String qqAccessToken;
	String wechatOpenId;
	String wechatUnionId;
	String weiboUid;
	String weiboAccessToken;
	/**
	 * Null until QQ is chosen; it is kept so onActivityResult can pass results on to the QQ flow.
	 */
	private ShareManager shareManager;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity_.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册方式(客户端或网页), 结果存在 reg_goto
		HttpRequest<RegisterGotoBean> request = new HttpRequest<RegisterGotoBean>(this,
				ApiUrls.REGISTER_GOTO, HttpParams.buildParams(new HashMap<String, String>()),
				RegisterGotoBean.class, new RegisterGotoCallback(this, this));
		HttpClient.getInstance(this).add(request, getRequestTag());
	}

	public void onLoginClick() {
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// The phone is checked before the password, so with both invalid only the phone toast
		// shows.
		if (!StringUtil.isValidPhone(this, phone)) {
			ToastUtil.show("输入手机号码格式错误");
			return;
		}
		if (StringUtil.isEmpty(password)) {
			ToastUtil.show("请输入密码");
			return;
		}
		// Resets what an earlier third-party attempt may have set; otherwise handleLoginResult
		// would attach its type and open id to this phone login.
		loginType = 0;
		thirdPartyId = "";
		mLoadDialog.show();
		mLoadDialog.setLoadingText("登录中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("cellphone", phone);
		// Only the encoded form of the password goes into the request.
		params.put("password", PasswordEncoder.encode(password));
		HttpRequest<UserInfoBean> request = new HttpRequest<UserInfoBean>(this, ApiUrls.LOGIN,
				HttpParams.buildParams(params), UserInfoBean.class, new LoginUserInfoCallback(this, this));
		HttpClient.getInstance(this).add(request, getRequestTag());
	}

	public void onForgetPasswordClick() {
		startActivity(new Intent(this, ResetPwdActivity_.class));
	}

	public void onRegisterClick() {
		// reg_goto 为 "1" 时走网页注册
		if ("1".equals(CodePrefs.getInstance(this).getString("reg_goto"))) {
			WebViewActivity.startForResult(this, ApiUrls.REGISTER_WAP, "注册",
					WebViewActivity.MODE_REGISTER, REQUEST_REGISTER);
		} else {
			startActivityForResult(new Intent(this, RegisterActivity_.class), REQUEST_REGISTER);
		}
	}

	public void onThirdLoginClick() {
		// The item index decides the provider: 0 QQ, 1 WeChat, and any other index Weibo.
		new AlertDialog.Builder(this).setItems(new String[] { "QQ登录", "微信登录", "微博登录" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Each QQ attempt replaces the ShareManager, so activity results go
							// only to the latest one.
							shareManager = new ShareManager(LoginActivity.this, new QqLoginListener(LoginActivity.this));
							shareManager.login();
						} else if (which == 1) {
							HttpUtil.wechatLogin(LoginActivity.this, new WechatLoginListener(LoginActivity.this));
						} else {
							WeiboUtil.authorize(LoginActivity.this, new WeiboLoginListener(LoginActivity.this));
						}
					}
				}).show();
	}

	public void onBackClick() {
		finish();
	}

	void onLoginSuccess(UserInfoBean result) {
		handleLoginResult(result, true);
	}

	/**
	 * 保存登录用户; improve 为 true 且用户名为系统随机时, 打开完善用户名
	 */
	void handleLoginResult(UserInfoBean bean, boolean improve) {
		// A null reply only shows a toast; the screen stays open, nothing is saved and the load
		// dialog is left as it is.
		if (bean == null) {
			ToastUtil.show("数据异常，请稍后再试");
			return;
		}
		bean.setLoginType(String.valueOf(loginType));
		// For example, loginType 2 stores wechatOpenId, and loginType 0 stores "".
		bean.setOpenId(loginType == 1 ? qqOpenId : loginType == 2 ? wechatOpenId
				: loginType == 3 ? weiboUid : "");
		bean.setUnionId(thirdPartyId);
		UserSession.save(this, bean);
		ActionLogger.refreshAccountState();
		ActionLogger.refreshAccountData();
		ActionLogger.refreshAccountViews();
		// The improve screen is started and this screen still finishes, so the caller gets
		// RESULT_OK either way.
		if (improve && "1".equals(bean.getIs_rand())) {
			ImproveUserActivity.start(this);
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 第三方账号未注册时, 以同样的凭证注册并登录
	 */
	static void startThirdPartyLogin(LoginActivity activity, String url, Map<String, String> map) {
		// The dialog is shown only if it is not already up, so a flow that already opened it keeps
		// its state.
		if (!activity.mLoadDialog.isShowing()) {
			activity.mLoadDialog.show();
			activity.mLoadDialog.setLoadingText("登录中...");
		}
		// Replies go to LoginUserCallback, not to LoginUserInfoCallback as in phone login.
		HttpRequest<UserInfoBean> request = new HttpRequest<UserInfoBean>(activity, url,
				HttpParams.buildParams(map), UserInfoBean.class, new LoginUserCallback(activity, activity));
		HttpClient.getInstance(activity).add(request, activity.getRequestTag());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before the register check, so the QQ flow sees every result, whatever its
		// request code.
		if (shareManager != null) {
			shareManager.onActivityResult(requestCode, resultCode, data);
		}
		// 注册成功即已登录
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			// The registration's result intent is passed on unchanged to whoever opened the login.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
