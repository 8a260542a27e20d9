/*
 * Keeps recent search keywords for each search type in the search_keys preferences. The keywords
 * are stored as a single comma-joined string, newest first. One shared instance holds the
 * application context.
 */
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
		// The application context is kept so the singleton does not hold on to an Activity.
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
	public void saveKeyword(String keyword, String type) {
		// A new keyword is prepended: with a stored value of b,a, saving c writes c,b,a. An
		// existing keyword moves to the front: saving a gives a,c,b. A keyword that is already
		// first causes no write. The list has no size limit.
		String history = getRawValue(type);
		ArrayList<String> keys = getKeywords(type);

		if (!keys.contains(keyword)) {

			SharedPreferences.Editor edit = prefs.edit();
			if (!StringUtil.isEmpty(history)) {
				edit.putString(type, keyword + "," + history);
			} else {
				edit.putString(type, keyword);
			}
			edit.apply();

		} else {
			int index = keys.indexOf(keyword);
			if (index > 0) {
				keys.remove(keyword);
				keys.add(0, keyword);

				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(type, TextUtils.join(",", keys));
				edit.apply();
			}
		}
	}

	private String getRawValue(String type) {
		return prefs.getString(type, null);
	}

	public ArrayList<String> getKeywords(String type) {
		ArrayList<String> result;
		String keywords = getRawValue(type);
		// A missing or empty value gives an empty list; otherwise the string is split on commas
		// into a new modifiable list.
		if (StringUtil.isEmpty(keywords)) {
			result = new ArrayList<String>();
		} else {
			String[] keys = keywords.split(",");
			result = new ArrayList<String>(Arrays.asList(keys));
		}
		return result;
	}

	public void clearKeywords(String type) {
		// Removes only the given type's entry.
		prefs.edit().remove(type).apply();
	}

}
