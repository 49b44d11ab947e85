/*
 * Wraps the private SharedPreferences file named by LoginConstants.LOGIN_PREF_NAME with typed
 * getters and setters. getInstance lazily builds one shared instance from the application context.
 * Each put goes through the single editor and is committed at once, so the write is synchronous.
 */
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
	private SharedPreferences.Editor editor;
	private static SharedPrefs prefs;
	
	/**
	 * Built on the first call only, and later calls return the same object. The public constructor
	 * can still make separate instances.
	 */
	public static SharedPrefs getInstance() {
		if (prefs == null) {
			prefs = new SharedPrefs(MyApplication.getContext());
		}

		return prefs;
	}
	
	public SharedPrefs(Context context) {
		sp = context.getSharedPreferences(LoginConstants.LOGIN_PREF_NAME, context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void putInt(String keyName, int value) {
		editor.putInt(keyName, value).commit();
	}

	public void putString(String keyName, String value) {
		editor.putString(keyName, value).commit();
	}
	
	public int getInt(String name, int defValue) {
		return sp.getInt(name, defValue);
	}

	public String getString(String name, String defValue) {
		return sp.getString(name, defValue);
	}
	
	public boolean getBoolean(String name, boolean defValue) {
		return sp.getBoolean(name, defValue);
	}
	
	public void putBoolean(String name, boolean value) {
		editor.putBoolean(name, value).commit();
	}
}
