/*
 * Shared constants for stored login state, URL signing and payment results. Callers refer to them
 * by name so that every part of the app agrees on the same keys and codes.
 */
package com.obbetia.qingke.constants;

/**
 * Holds only static constants; nothing here keeps any state.
 */
public class LoginConstants {

	/** Prefs file of SharedPrefs. */
	public static final String LOGIN_PREF_NAME = "login_prefs";
	/**
	 * Entry keys inside the LOGIN_PREF_NAME file. Renaming a key leaves any value saved under the
	 * old key unread.
	 */
	public static final String KEY_AUTO_LOGIN = "auto_login";
	public static final String KEY_PHONE_NUMBER = "phone_number";
	/** File of the saved session (AppUtils.saveObject). */
	public static final String USER_INFO_FILE = "user_info";

	/** Key appended to the parameters before the md5 sign of app URLs. */
	public static final String APP_KEY = "app_sign_key";
	/** Sent as the appkey parameter of app URLs. */
	public static final String APP_SECRET = "android_app";
	/** Key appended before the md5 sign of push URLs. */
	public static final String SERVICE_KEY = "push_sign_key";
	/** Sent as the appkey parameter of push URLs. */
	public static final String SERVICE_SECRET = "android_push";

	/** pay_mode: WeChat pay. */
	public static final int MODE_PHONE = 1;
	/** pay_mode: Alipay. */
	public static final int MODE_TABLET = 2;

	/** pay_code: payment failed. */
	public static final int STATE_ZERO = 0;
	/** pay_code: paid at once, no pay client needed. */
	public static final int STATE_ONE_ALT = 1;
	/** pay_code: pay through the client named by pay_mode. */
	public static final int STATE_TWO = 2;
	/** pay_code: order or item not available. */
	public static final int STATE_THREE = 3;
}
