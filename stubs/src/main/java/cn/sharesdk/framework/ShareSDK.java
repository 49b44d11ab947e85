// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no package registry serves. Gives the
// platform objects by name and keeps, per platform, a local account id made once on the device, so
// signing in with a platform always yields the same local account.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ShareSDK {

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		// Always a new plain Platform; ShareSDK's own returns the registered platform subclass,
		// such as Wechat.
		return new Platform(name);
	}

	/**
	 * The local account id for a platform, made on first use and kept in SharedPreferences.
	 */
	static String localAccountId(String platformName) {
		SharedPreferences prefs = appContext.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
		String id = prefs.getString(platformName, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			prefs.edit().putString(platformName, id).commit();
		}
		return id;
	}
}
