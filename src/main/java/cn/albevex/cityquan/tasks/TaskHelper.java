/*
 * Sends two startup requests with the current version name, one for app-update info and one for
 * patch info, and stores each result in UpdateInfoManager. A shared countdown starts at two, and
 * each request runs it after its reply or error has reached the callback. The optional done
 * runnable therefore fires once, after both requests. Failures are ignored and leave whatever was
 * stored before.
 */
package cn.albevex.cityquan.tasks;

import android.app.Activity;
import android.content.Context;

import cn.albevex.cityquan.activity.HomeActivity;
import cn.albevex.cityquan.app.MyApplication;
import cn.albevex.cityquan.bean.AppUpdateBean;
import cn.albevex.cityquan.data.UpdateInfoManager;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.VersionUtil;
import cn.albevex.hotfix.bean.UpdateDexBean;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动任务：从服务器取应用更新信息和补丁信息存入 UpdateInfoManager，主页的 checkForUpdate 据此提示更新。
 */
public enum TaskHelper {
	/**
	 * The single enum constant serves as the instance and is also passed as the tag with both
	 * requests.
	 */
	INSTANCE;

	/**
	 * 可选更新对话框的"更新"：和强制更新一样开始下载并显示进度。
	 */
	public static void start(Activity activity) {
		HomeActivity.showUpdateDialog(activity);
	}

	/** done（可为 null）在两个回复都交给回调之后于主线程运行 */
	public void checkUpdate(final Context context, final Runnable done) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", VersionUtil.getVersionName(context));
		// left is not synchronized and relies on both deliveries reaching it on the main thread.
		// Each run lowers it, and only the run that takes it to 0 runs done.
		Runnable arrived = new Runnable() {
			int left = 2;

			@Override
			public void run() {
				if (--left == 0 && done != null) {
					done.run();
				}
			}
		};
		HttpClient.getInstance(context).add(new TaskRequest<AppUpdateBean>(context,
				HttpParams.buildGetUrl(ApiUrls.getAppUpdateUrl(), params), AppUpdateBean.class,
				new BaseHttpCallback<AppUpdateBean>(context) {
					@Override
					protected void onSuccess(String tag, AppUpdateBean bean) {
						// super runs first, then a non-null bean replaces the stored app-update
						// info.
						super.onSuccess(tag, bean);
						if (bean != null) {
							UpdateInfoManager.getInstance(context).setAppUpdateBean(bean);
						}
					}

					// Both failure hooks are overridden with no action, so a failed check changes
					// nothing stored here.
					@Override
					protected void onError(String tag, Result.ErrorMsg errorMsg) {
					}

					@Override
					protected void onFailure(int statusCode, String errorMsg) {
					}
				}, arrived), this);
		HttpClient.getInstance(context).add(new TaskRequest<UpdateDexBean>(context,
				HttpParams.buildGetUrl(ApiUrls.getUpdateDexUrl(), params), UpdateDexBean.class,
				new UpdateDexCallback(context), arrived), this);
	}

	/** 回复（或错误）交给回调之后运行 arrived */
	private static class TaskRequest<T> extends HttpRequest<T> {
		final Runnable arrived;

		TaskRequest(Context context, String url, Class<T> clazz, BaseHttpCallback<T> callback, Runnable arrived) {
			super(context, url, clazz, callback);
			this.arrived = arrived;
		}

		@Override
		protected void deliverResponse(Result result) {
			// arrived runs after super, so the callback has stored its result before done can
			// fire.
			super.deliverResponse(result);
			arrived.run();
		}

		@Override
		public void deliverError(VolleyError error) {
			super.deliverError(error);
			// Errors count too, so done still runs when a request fails; a cancelled request
			// delivers neither and would leave done unrun.
			arrived.run();
		}
	}

	/**
	 * Stores patch info in the same manager, using the application instance instead of a caller's
	 * context.
	 */
	void handleUpdateDex(UpdateDexBean bean) {
		UpdateInfoManager.getInstance(MyApplication.getInstance()).setDexUpdateBean(bean);
	}
}
