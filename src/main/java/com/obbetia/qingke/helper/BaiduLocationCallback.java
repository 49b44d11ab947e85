/*
 * Receives each fix from the Baidu location SDK, logs its coordinates and address fields, and
 * hands usable fixes to the shared GPSQueryHelper. A usable fix is stored in the helper's
 * lastBaiduLocation. The helper is asked to report a result only when neither its GPS query nor
 * its network query is still pending.
 */
package com.obbetia.qingke.helper;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位的回调方法
 *
 */
class BaiduLocationCallback implements BDLocationListener {
	private static final String TAG = "GPSQueryHelper";

	final GPSQueryHelper helper;

	BaiduLocationCallback(GPSQueryHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d(TAG, "BDLocationListener.onReceiveLocation 定位返回码--->" + location.getLocType());
		Log.d(TAG, "POS: " + location.getLongitude() + ", " + location.getLatitude());
		
		// 返回码
		Log.d(TAG, "LocType: " + location.getLocType() + ", " + location.getLocationDescribe());
		Log.d(TAG, "CoorType: " + location.getCoorType());
		// 地址信息
		Log.d(TAG,"AddrStr: " + location.getAddrStr());
		Log.d(TAG,"WHERE: " + location.getLocationWhere());

		// 地址相关的信息
		Log.d(TAG, "Country: " + location.getCountry() + ", code: " + location.getCountryCode());
		Log.d(TAG,"Province: " + location.getProvince());
		Log.d(TAG,"City: " + location.getCity() + ", code: " + location.getCityCode());
		Log.d(TAG,"District: " + location.getDistrict());
		Log.d(TAG, "Street: " + location.getStreet() + ", number: " + location.getStreetNumber());

		// A fix whose longitude or latitude equals Double.MIN_VALUE is ignored, and nothing is
		// reported for it.
		if (location.getLongitude() != Double.MIN_VALUE
				&& location.getLatitude() != Double.MIN_VALUE) {
			// Stored first, because onLocationResult falls back to lastBaiduLocation when it is
			// given a null Location, as in the call below.
			helper.lastBaiduLocation = location;
			if (!helper.networkPending && !helper.gpsPending) {
				// other modules still working?
				helper.onLocationResult(2, null, "", "bd09ll");
			}
		}
	}
}
