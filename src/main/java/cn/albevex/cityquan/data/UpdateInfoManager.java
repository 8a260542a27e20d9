/*
 * Saves the last app update and patch info as JSON in preferences.
 */
package cn.albevex.cityquan.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.albevex.cityquan.bean.AppUpdateBean;
import cn.albevex.hotfix.bean.UpdateDexBean;

import com.google.gson.Gson;

/**
 * 保存最近一次从服务器取得的应用更新信息和补丁信息，主页启动时据此检查更新。
 */
public class UpdateInfoManager {

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private UpdateInfoManager(Context context) {
		prefs = context.getSharedPreferences("update_info", Context.MODE_PRIVATE);
	}

	public static UpdateInfoManager getInstance(Context context) {
		// Builds a new instance on each call; state lives only in preferences, so instances share
		// it.
		return new UpdateInfoManager(context);
	}

	public AppUpdateBean getAppUpdateBean() {
		// Returns null when nothing has been saved, because Gson returns null for a null string.
		return gson.fromJson(prefs.getString("app_update", null), AppUpdateBean.class);
	}

	public void setAppUpdateBean(AppUpdateBean bean) {
		// apply writes asynchronously, but a later read in the same process already sees the
		// value.
		prefs.edit().putString("app_update", gson.toJson(bean)).apply();
	}

	public UpdateDexBean getDexUpdateBean() {
		return gson.fromJson(prefs.getString("dex_update", null), UpdateDexBean.class);
	}

	public void setDexUpdateBean(UpdateDexBean bean) {
		prefs.edit().putString("dex_update", gson.toJson(bean)).apply();
	}
}
