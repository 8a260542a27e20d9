package cn.albevex.cityquan.http;

import android.content.Context;

import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

/**
 * 请求回调的基类。先调 onFinish，再按结果调一个钩子：
 * 成功 onSuccess(url, bean)；服务器返回错误码 onError(url, ErrorMsg)；网络或 HTTP 失败 onFailure(status, body)。
 * 两种写法的钩子都会走到：onError(String, ErrorMsg) → onFailure(String, ErrorMsg) → onError(ErrorInfo)，
 * onFailure(int, String) → onError(int, String) → onError(ErrorInfo)；onError(ErrorInfo) 默认弹出提示。
 */
public class BaseHttpCallback<T> {

	protected Context context;

	public BaseHttpCallback(Context context) {
		this.context = context;
	}

	public void onFinish() {
	}

	protected void onSuccess(String url, T item) {
		onComplete(item);
	}

	public void onComplete(T item) {
	}

	/** 服务器返回的错误码 */
	protected void onError(String url, Result.ErrorMsg errorMsg) {
		onFailure(url, errorMsg);
	}

	protected void onFailure(String url, Result.ErrorMsg errorMsg) {
		onError(new ErrorInfo(errorMsg.getCode(), errorMsg.getMessage()));
	}

	/** 网络失败或 HTTP 出错，statusCode 为 0 表示没有回复 */
	protected void onFailure(int statusCode, String body) {
		onError(statusCode, body);
	}

	protected void onError(int statusCode, String body) {
		onError(new ErrorInfo(statusCode, "网络不给力，请稍后再试"));
	}

	public void onError(ErrorInfo errorInfo) {
		if (!StringUtil.isEmpty(errorInfo.getErrorMsg())) {
			ToastUtil.show(errorInfo.getErrorMsg());
		}
	}
}
