/*
 * Wraps the Tencent SDK for QQ login and for sharing to QQ and Qzone. Each instance creates its
 * own Tencent instance, a loading dialog and a login listener bound to it. The context must be an
 * Activity, because login and both share methods cast it. A share shows the loading dialog, and
 * the dialog is closed when the host forwards onActivityResult. That call also passes the result
 * on to Tencent so its listeners fire.
 */
package cn.albevex.cityquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.albevex.cityquan.app.App;
import cn.albevex.cityquan.bean.ShareContent;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.prefs.UserPreferences;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享管理器. 
 * 请在 Activity的{@link Activity#onActivityResult(int, int, Intent)} 重写时调用{@link #onActivityResult(int, int, Intent)}.
 * 某些平台分享时, 需要跳转到分享Sdk界面, 因此当重新回到该页面时, 界面完成改变, 此时该页面会调用{@link Activity#onActivityResult(int, int, Intent)},
 * 所以需要在该页面的回调进行{@link ShareManager#onActivityResult(int, int, Intent)}的调用, 方便ShareManager作一定的处理.
 */
public class ShareManager 
{

	/**
	 * 产品平台提供的appId
	 */

	public static String appId =App.QQ_APP_ID;
	/**
	 * 默认图片链接
	 */
	private static String defaultImageUrl = App.DEFAULT_SHARE_IMAGE;

	/**
	 * 分享回调
	 */
	public interface ShareCallback 
	{



	}

	/**
	 * 登录回调
	 */
	public interface LoginCallback 
	{
		/**
		 * 登录
		 *
		 * @param jsonObject 返回信息
		 */
		void onLogin(JSONObject jsonObject);

	}

	/**
	 * Read by LoginUiListener to log out after a successful login.
	 */
	Context context;

	private LoadingDialog progressDialog;

	public Tencent tencent;

	/**
	 * 登录回调
	 */
	LoginCallback loginCallback;

	/**
	 * 分享回调
	 */
	private ShareCallback shareCallback;

	UserPreferences userStore;


	/**
	 * Field initializers run before the constructor body, so the listener is created before
	 * tencent and userStore are set; it reads them only when a login completes.
	 */
	IUiListener loginListener = new LoginUiListener(this);

	public ShareManager(Context context) 
	{
		this(context, null, null);
	}

	public ShareManager(Context context, LoginCallback loginCallback)
	{
		this(context, loginCallback, null);
	}

	public ShareManager(Context context, LoginCallback loginCallback, ShareCallback shareCallback) 
	{
		this.context = context;
		this.loginCallback = loginCallback;
		this.shareCallback = shareCallback;

		userStore = UserPreferences.getInstance(context);
		progressDialog = new LoadingDialog(context);
		/** 利用Tencent类,实现第三方应用接入登录与分享到腾讯微博和空间功能 */
		/** Tencent类是从与手Q交互的通道,通过它能够实现在第三方应用接入登录与分享到腾讯微博和空间功能 */
		tencent = Tencent.createInstance(appId, context.getApplicationContext());
	}

	/**
	 * 在 Activity 的 onActivityResult回调, 因为QQ连接时会跳转page, 需要在该page
	 * 将结果返回分享平台
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Closes the dialog that the share methods show while the SDK screen is open.
		if (progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
		if (tencent != null)
			tencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * QQ登录
	 */
	public void login() 
	{
		// With a valid session this call logs out instead of logging in, so calling it twice
		// toggles the state.
		if (!tencent.isSessionValid()) 
		{
			tencent.login((Activity) context, "all", loginListener);
		}
		else
		{
			tencent.logout(context);
		}
	}

	/**
	 * Reports the share outcome with a toast; success is also logged through ActionLogger.
	 */
	private class ShareUiListener implements IUiListener 
	{
		@Override
		public void onComplete(Object response) 
		{
			ActionLogger.onShareSuccess();
			ToastUtil.show("分享成功");
		}

		@Override
		public void onError(UiError error) 
		{
			ToastUtil.show("分享失败：" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
		}

		@Override
		public void onCancel() 
		{
			ToastUtil.show("取消分享");
		}
	}

	/**
	 * 分享至QQ
	 */
	public void shareToQq(ShareContent shareContent) 
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareContent.getTitle());//必填
		params.putString("summary", shareContent.getContent());//选填
		params.putString("targetUrl", shareContent.getURL());//必填
		// An empty picture URL falls back to the configured default share image.
		params.putString("imageUrl", !StringUtil.isEmpty(shareContent.getPicUrl())? shareContent.getPicUrl() : defaultImageUrl);//选填	
		params.putString("appName", context.getApplicationInfo().name);//选填	
		tencent.shareToQQ((Activity) context, params, new ShareUiListener());
		// The dialog is shown after the share call starts and stays up until onActivityResult
		// dismisses it.
		progressDialog.show();
		progressDialog.setLoadingText("分享中..");
	}

	/**
	 * 分享至QQ空间
	 */
	public void shareToQzone(ShareContent shareContent) 
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);//类型必填
		params.putString("title", shareContent.getTitle());//必填
		params.putString("summary", shareContent.getContent());//选填
		params.putString("targetUrl", shareContent.getURL());//必填
		// Qzone takes a list of image URLs; exactly one is sent, the content picture or the
		// default.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (!StringUtil.isEmpty(shareContent.getPicUrl())) 
		{
			imageUrls.add(shareContent.getPicUrl());
		} 
		else 
		{
			imageUrls.add(defaultImageUrl);
		}
		params.putStringArrayList("imageUrl", imageUrls);//选填
		tencent.shareToQzone((Activity) context, params, new ShareUiListener());
		progressDialog.show();
		progressDialog.setLoadingText("分享中..");
	}
}
