package com.obbetia.qingke.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.constants.LoginConstants;

/**
 * Description: 数据存储类
 */
public class SharedPrefs{
	private SharedPreferences sp;
	private SharedPreferences.Editor ep;
	private static SharedPrefs prefs;
	
	/**
	 * Lazily creates a single instance on first call, bound to the application context rather than
	 * any activity.
	 */
	public static SharedPrefs getInstance() {
		if (prefs == null) {
			prefs = new SharedPrefs(MyApplication.getContext());
		}

		return prefs;
	}
	
	public SharedPrefs(Context context) {
		sp = context.getSharedPreferences(LoginConstants.LOGIN_PREF_NAME, context.MODE_PRIVATE);
		// One editor is reused for every write, and each put commits at once and synchronously.
		ep = sp.edit();
	}
	
	public void putInt(String keyName, int value) {
		ep.putInt(keyName, value).commit();
	}

	public void putString(String keyName, String value) {
		ep.putString(keyName, value).commit();
	}
	
	public int getInt(String name, int valu) {
		return sp.getInt(name, valu);
	}

	public String getString(String name, String value) {
		return sp.getString(name, value);
	}
	
	public boolean getBoolean(String name, boolean value) {
		return sp.getBoolean(name, value);
	}
	
	public void putBoolean(String name, boolean value) {
		ep.putBoolean(name, value).commit();
	}
}
