/*
 * Base activity that creates a LoadingDialog in onCreate, tags the HttpClient requests a page adds
 * with that page's own tag, and cancels those requests in onDestroy; subclasses hook in through
 * the empty overridable methods.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.http.HttpClient;

/**
 * 所有页面的基类: 加载框, 请求标签(页面销毁时取消它的请求), 进出动画
 */
public class BaseActivity extends FragmentActivity {

	public LoadingDialog mLoadDialog;
	/**
	 * The class name plus the identity hash gives each instance a distinct tag, so destroying one
	 * page does not cancel another page's requests.
	 */
	private final String requestTag = getClass().getName() + "@" + System.identityHashCode(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadDialog = new LoadingDialog(this);
		overridePendingAnimation();
	}

	@Override
	protected void onDestroy() {
		if (mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
		HttpClient.getInstance(this).cancel(requestTag);
		super.onDestroy();
	}

	/** 本页请求的标签 */
	public Object getRequestTag() {
		return requestTag;
	}

	/** 请求结束时的钩子 */
	void onRequestFinished() {
	}

	/** 没有数据: 显示 noDataView 并写上 msg */
	public void noData(String msg, View noDataView) {
		noDataView.setVisibility(View.VISIBLE);
		// Only a TextView gets msg; any other view is just made visible.
		if (noDataView instanceof android.widget.TextView) {
			((android.widget.TextView) noDataView).setText(msg);
		}
	}

	/** 回到列表顶部, 有列表的页面覆盖 */
	public void onScrollToTop() {
	}

	/** 进入页面的动画, 子类覆盖 */
	protected void overridePendingAnimation() {
	}

	/** AA 生成类的 HasViews 要这个非泛型的签名 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
