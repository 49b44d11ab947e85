/*
 * Platform LocationListener for the GPS provider. Each fix goes straight to
 * GPSQueryHelper.onLocationResult as a wgs84 result with code 0, which also removes this listener
 * and its timeout. Disabling the provider only shows a short toast.
 */
package com.obbetia.qingke.helper;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * GPS定位的结果回调.
 * 
 */
class GpsLocationListener implements LocationListener {
	private static final String TAG = "GPSQueryHelper";

	final GPSQueryHelper helper;

	GpsLocationListener(GPSQueryHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "mLocListener.onLocationChanged. GPS定位成功。");

		this.helper.onLocationResult(0, location, "gps", "wgs84");
	}

	@Override
	public void onProviderDisabled(String provider) {
		ToastUtils.showShort(R.string.nav_gps_disabled);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d(TAG, "onProviderEnabled." + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
