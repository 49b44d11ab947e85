/*
 * Platform LocationListener for the network provider. Each fix is first adjusted in place by
 * correctLocation against the helper's stored GPS and network fixes, then reported as a wgs84
 * result with code 0. Disabling the provider shows a toast.
 */
package com.obbetia.qingke.helper;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 网络定位的结果回调.
 */
class NetworkLocationListener implements LocationListener {
	private static final String TAG = "GPSQueryHelper";

	final GPSQueryHelper helper;

	NetworkLocationListener(GPSQueryHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "mNetLocListener.onLocationChanged. 网络定位成功。");
		correctLocation(location);
		this.helper.onLocationResult(0, location, "network", "wgs84");
	}

	@Override
	public void onProviderDisabled(String provider) {
		ToastUtils.showShort(R.string.nav_network_disabled);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
	}

	/**
	 * Mutates the given Location. It takes the GPS coordinates when a GPS fix exists whose
	 * longitude is within 0.002 of the new fix, and the stored network fix is either absent or
	 * within 0.00005 in longitude; latitude is never compared. Example: GPS lon 116.400, new lon
	 * 116.401, no stored network fix. The difference 0.001 is within 0.002, so both coordinates
	 * become the GPS ones.
	 */
	public void correctLocation(Location location) {
		// use the GPS location when the network location is close to it
		Log.d(TAG, "correctLocation.");
		if (this.helper.gpsLocation != null) {
			Log.d(TAG, "GPS.lon: " + this.helper.gpsLocation.getLongitude()
					+ ", GPS.lat: " + this.helper.gpsLocation.getLatitude());
		}
		if (this.helper.networkLocation != null) {
			Log.d(TAG, "Net.lon: " + this.helper.networkLocation.getLongitude()
					+ ", Net.lat: " + this.helper.networkLocation.getLatitude());
		}
		Log.d(TAG, "loc.lon: " + location.getLongitude() + ", loc.lat: " + location.getLatitude());
		if ((this.helper.networkLocation == null
				|| !(Math.abs(this.helper.networkLocation.getLongitude() - location.getLongitude()) > 0.00005D))
				&& this.helper.gpsLocation != null
				&& !(Math.abs(this.helper.gpsLocation.getLongitude() - location.getLongitude()) > 0.002D)) {
			location.setLongitude(this.helper.gpsLocation.getLongitude());
			location.setLatitude(this.helper.gpsLocation.getLatitude());
		}
	}
}
