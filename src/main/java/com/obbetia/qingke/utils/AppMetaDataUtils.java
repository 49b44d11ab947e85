package com.obbetia.qingke.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbetia.qingke.app.MyApplication;

public class AppMetaDataUtils {

	public static String debugKey = "SKY_IS_DEBUG";
	/**
	 * 获取 umeng 上传用的渠道
	 */
	public static String umengChannelKey = "UMENG_CHANNEL";
	public static String skyChannelKey = "SKY_CHANNEL";

	/**
	 * 获取 application meta data
	 * 
	 * @param key
	 *            如<meta-data android:name="SKY_IS_DEBUG"
	 *            android:value="true"></meta-data> 时，key为
	 *            debugKey <br>
	 * @return 仅支持String 与 int 两种数据类型，否则返回 defValue <br>
	 */
	public static String getMetaString(String key, String defValue) {
		String result = defValue;
		ApplicationInfo appInfo = getAppInfo();
		if (appInfo != null && appInfo.metaData.containsKey(key)) {
			Bundle metaData = appInfo.metaData;
			String value = metaData.getString(key);
			// 如果 value 不是 String , 则 getString 结果为空
			if (TextUtils.isEmpty(value)) {
				// Integer.MAX_VALUE marks "no int", so a real value of Integer.MAX_VALUE, an empty
				// string or a non-string, non-int value such as "true" (read as a boolean) all
				// give defValue.
				int intData = metaData.getInt(key, Integer.MAX_VALUE);
				if (intData != Integer.MAX_VALUE) {
					result = String.valueOf(intData);
				}
			} else {
				result = value;
			}
		}
		return result;
	}

	/**
	 * 获取 application meta data
	 * 
	 * @param key
	 *            如<meta-data android:name="SKY_IS_DEBUG"
	 *            android:value="true"></meta-data> 时，key为
	 *            debugKey <br>
	 * @return 取不到 ApplicationInfo 时返回 defValue <br>
	 */
	public static boolean getMetaBoolean(String key, boolean defValue) {
		boolean result = defValue;
		ApplicationInfo appInfo = getAppInfo();
		if (appInfo != null) {
			Bundle metaData = appInfo.metaData;
			// Once appInfo is found defValue is no longer used: a missing key gives false.
			result = metaData.getBoolean(key);
		}
		return result;
	}

	/**
	 * Returns null when there is no context or the package lookup fails.
	 */
	public static ApplicationInfo getAppInfo() {
		ApplicationInfo appInfo = null;
		Context context = MyApplication.getContext();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				appInfo = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appInfo;
	}
}
