/*
 * Keeps two private preference files: one holds plain string values, the other holds the next
 * time, in seconds, that a page may be shown. Show-time keys are passed through HashUtils.md5Hex,
 * while value keys are used as given.
 */
package com.obbetia.qingke.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbetia.qingke.utils.api.HashUtils;

/**
 * Description: 页面缓存存储类
 * 用于存储网页过期时间
 */
public class WebCacheStore {

	private Context context;
	private SharedPreferences valuesPrefs, showNextPrefs;

	public WebCacheStore(Context context) {
		this.context = context;
		valuesPrefs = this.context.getSharedPreferences("WebValues",
				Context.MODE_PRIVATE);
		showNextPrefs = this.context.getSharedPreferences("ShouldShowWebNext",
				Context.MODE_PRIVATE);
	}

	/**
	 * An empty or null key is never due. A key with no stored time reads -1 and is always due.
	 * Example: a stored value of 1000 with now at 999 gives false, and now at 1000 gives true.
	 */
	public boolean isShowDue(String key) {
		if (TextUtils.isEmpty(key))
			return false;
		key = toKey(key);
		long due = showNextPrefs.getLong(key, -1);
		long now = System.currentTimeMillis() / 1000l;
		return now >= due;
	}

	/**
	 * 设置此页面下次显示的时间点（秒）
	 */
	public WebCacheStore setNextShowTime(String key, long due) {
		if (TextUtils.isEmpty(key))
			return this;
		key = toKey(key);
		showNextPrefs.edit().putLong(key, due).commit();
		return this;
	}

	private String toKey(String url) {
		return HashUtils.md5Hex(url);
	}

	public String getValue(String key, String defaultValue) {
		return valuesPrefs.getString(key, defaultValue);
	}

	public WebCacheStore setValue(String key, String value) {
		valuesPrefs.edit().putString(key, value).commit();
		return this;
	}
}
