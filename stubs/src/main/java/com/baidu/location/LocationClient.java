// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no package registry
// serves. start() takes Android's last known fix (GPS provider first when the option opens GPS, then
// the network provider) and reports it once, on the main thread, to the registered listeners: type 61
// for GPS, 161 for network, 62 with no coordinates when there is no fix or no location permission.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pendingReport;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Reports one cached fix only, with no fresh request; Baidu's client locates anew and keeps
	 * reporting at the scan span when one is set.
	 */
	public void start() {
		final BDLocation location = lastKnownFix();
		pendingReport = new Runnable() {
			@Override
			public void run() {
				pendingReport = null;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		};
		handler.post(pendingReport);
	}

	public void stop() {
		if (pendingReport != null) {
			handler.removeCallbacks(pendingReport);
			pendingReport = null;
		}
	}

	private BDLocation lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (fix != null) {
				return new BDLocation(BDLocation.TypeGpsLocation, fix.getLongitude(), fix.getLatitude());
			}
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (fix != null) {
				return new BDLocation(BDLocation.TypeNetWorkLocation, fix.getLongitude(), fix.getLatitude());
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		} catch (IllegalArgumentException e) {
			// provider missing on this device: no fix
		}
		return new BDLocation(BDLocation.TypeCriteriaException);
	}
}
