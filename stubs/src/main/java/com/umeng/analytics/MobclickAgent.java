// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no package registry
// serves. No statistics are collected or sent: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
