package cn.albevex.cityquan.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.albevex.cityquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 最近搜索的关键词
 * 
 */
public class SearchHistory {
	private static SearchHistory instance;
	private SharedPreferences prefs;
	private Context context;

	private SearchHistory(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("search_keys", Context.MODE_PRIVATE);
	}

	public synchronized static SearchHistory getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistory(context);
		}
		return instance;
	}

	/**
	 * 保存搜索关键词
	 */
	public void saveKeyword(String key, String spinner) {
		String history = getRawValue(spinner);
		ArrayList<String> keys = getKeywords(spinner);

		if (!keys.contains(key)) {

			SharedPreferences.Editor edit = prefs.edit();
			if (!StringUtil.isEmpty(history)) {
				edit.putString(spinner, key + "," + history);
			} else {
				edit.putString(spinner, key);
			}
			edit.apply();

		} else {
			int index = keys.indexOf(key);
			if (index > 0) {
				keys.remove(key);
				keys.add(0, key);

				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(spinner, TextUtils.join(",", keys));
				edit.apply();
			}
		}
	}

	private String getRawValue(String spinner) {
		return prefs.getString(spinner, null);
	}

	public ArrayList<String> getKeywords(String spinner) {
		ArrayList<String> result;
		String keywords = getRawValue(spinner);
		if (StringUtil.isEmpty(keywords)) {
			result = new ArrayList<String>();
		} else {
			String[] keys = keywords.split(",");
			result = new ArrayList<String>(Arrays.asList(keys));
		}
		return result;
	}

	public void removeKeyword(String spinner) {
		prefs.edit().remove(spinner).apply();
	}

}
