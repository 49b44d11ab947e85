/*
 * A process-wide singleton of device and app facts. getInstance builds it on the first call from
 * the application context, and every later caller gets that same object.
 */
package com.obbetia.qingke.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obbetia.qingke.app.MyApplication;

/**
 * Device and app version facts, read once from Build, the package info and the display.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	public String manufacturer;
	public String release;
	public String model;
	public String versionName;
	public int versionCode;
	public int screenWidth;
	public int screenHeight;

	/**
	 * Synchronized so that two first callers cannot each build an instance.
	 */
	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo(MyApplication.getContext());
		}
		return instance;
	}

	private DeviceInfo(Context context) {
		manufacturer = Build.MANUFACTURER;
		release = Build.VERSION.RELEASE;
		model = Build.MODEL;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sizes are in pixels and are read only here, so a later rotation or resize does not
		// change them.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
