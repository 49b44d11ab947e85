/*
 * Runs a location query for a FragmentActivity and answers one LocationResultCallback.
 * requestLocation checks the GPS and network providers. If GPS is off and the prompt is still on,
 * a sheet offers the location settings; otherwise the Baidu client starts at once. The provider
 * listeners, timeout tasks and Baidu callback all call onLocationResult, which tears down the
 * matching listeners and timers, chooses the coordinates and clears the callback, so later results
 * reach no caller.
 */
package com.obbetia.qingke.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class GPSQueryHelper {
	private static final String TAG = "GPSQueryHelper";

	FragmentActivity activity;

	private LocationManager  locationManager;

	private boolean isGpsEnabled = false;
	private boolean isNetworkEnabled = false;
	/**
	 * Read by the timeout tasks and the Baidu callback to decide whether another source is still
	 * expected; onLocationResult clears them.
	 */
	boolean gpsPending = false;
	boolean networkPending = false;

	/**
	 * Static: once the sheet's cancel button clears it, no later query in the process shows the
	 * prompt.
	 */
	static boolean showGpsPrompt = true;

	private LocationResultCallback callback = null;

	private LocationClient baiduClient;
	private BDLocationListener baiduListener = null;
	BDLocation lastBaiduLocation = null;
	private BDLocation fallbackBaiduLocation = null;
	
	/**
	 * Created on the constructing thread, so the timeout tasks run on that thread's looper.
	 */
	private Handler handler = new Handler();
	Location gpsLocation = null;
	Location networkLocation = null;
	
	Runnable gpsTimeoutTask = new GpsTimeoutTask(this);
	Runnable networkTimeoutTask = new NetworkTimeoutTask(this);

	private LocationListener gpsListener = new GpsLocationListener(this);

	private LocationListener networkListener = new NetworkLocationListener(this);

	public static class GPSDialogFragment extends DialogFragment {
		GPSQueryHelper helper;

		@Override
		public void onStart() {
			super.onStart();
			// Runs after super.onStart has shown the dialog, so getButton returns the real
			// buttons. Replacing their View listeners means the settings button no longer closes
			// the dialog, and the cancel button closes it explicitly.
			AlertDialog dialog = (AlertDialog) getDialog();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE)
					.setOnClickListener(new OpenSettingsClickListener(this));
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
					.setOnClickListener(new DismissClickListener(this));
		}
	
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// However the dialog closes, including the back key since it is cancelable, the Baidu
			// query still starts.
			helper.startBaiduQuery();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity())
					.setMessage(R.string.nav_dlg_gps_hint)
					.setNegativeButton(R.string.action_cancel,
							new NoOpNegativeListener(this))
					.setPositiveButton(R.string.action_settings,
							new NoOpPositiveListener(this)).create();
		}
	}

	public GPSQueryHelper(FragmentActivity activity) {
		super();
		this.activity = activity;
		locationManager = (LocationManager) MyApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
	}
	
	public void requestLocation(LocationResultCallback listener) {
		callback = listener;
		checkProvidersAndQuery();
	}

	/**
	 * A running client is stopped and dropped first, so at most one client from this helper is
	 * active. configureBaiduOption needs baiduClient already assigned and runs before start.
	 */
	private void startBaiduClient(BDLocationListener listener) {
		baiduListener = listener;

		if (baiduClient != null) {
			baiduClient.stop();
			baiduClient = null;
		}
		
		baiduClient = new LocationClient(activity.getApplicationContext());
		baiduClient.registerLocationListener(baiduListener);
		configureBaiduOption();
		baiduClient.start();
	}

	/**
	 * Clearing callback is enough to silence any later result. stopProviders also removes the
	 * timeout tasks and the platform listeners. The Baidu client is stopped and its last fix
	 * forgotten either way.
	 */
	public void cancelQuery(boolean stopProviders) {
		callback = null;
		if (stopProviders) {
			handler.removeCallbacks(gpsTimeoutTask);
			handler.removeCallbacks(networkTimeoutTask);
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
		}

		if (baiduClient != null) {
			baiduClient.stop();
			baiduClient = null;
		}
		lastBaiduLocation = null;
	}

	private void configureBaiduOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(0);// 设置发起定位请求的间隔时间为0
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(false);// 不开启定位通知
		option.setIsNeedLocationDescribe(true);// 返回的定位结果包含位置描述
		option.setIsNeedLocationPoiList(false);// 返回的定位结果不包含周边POI信息
		option.setIgnoreKillProcess(false);// 是否退出后终止定位
		option.SetIgnoreCacheException(false);// 不忽略缓存异常
		option.setEnableSimulateGps(false);// 不返回模拟GPS数据
		baiduClient.setLocOption(option);
	}

	/**
	 * The provider argument picks the teardown: "network" or "gps" removes only that provider's
	 * timer and listener, while any other value counts as a Baidu result and removes both and
	 * clears both pending flags. With a callback set, a null loc is replaced by lastBaiduLocation,
	 * sent as code 0 in bd09ll. If there is no Baidu fix either, code 0 becomes 4 and 0,0 is sent.
	 * Example: GpsTimeoutTask passes code 1 and null, so a stored Baidu fix reaches the caller as
	 * code 0.
	 */
	final void onLocationResult(int code, Location loc, String provider,
			String coorType) {
		Log.d(TAG, "handleLocationResult.code: " + code + ", provider: " + provider);
		Log.d(TAG, "经度：" + (loc!=null? loc.getLongitude() : "null"));
		Log.d(TAG, "纬度：" + (loc!=null? loc.getLatitude() : "null"));
		if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			handler.removeCallbacks(networkTimeoutTask);
			locationManager.removeUpdates(networkListener);
			networkPending = false;
		} else if (LocationManager.GPS_PROVIDER.equals(provider)) {
			handler.removeCallbacks(gpsTimeoutTask);
			locationManager.removeUpdates(gpsListener);
			gpsPending = false;
		} else { // baidu
			handler.removeCallbacks(gpsTimeoutTask);
			handler.removeCallbacks(networkTimeoutTask);
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			// force cancel to stop any providers that are still running
			gpsPending = false;
			networkPending = false;
		}

		if (callback != null) {
			Log.d(TAG, "callback...");
			if (loc == null && lastBaiduLocation != null) {
				fallbackBaiduLocation = lastBaiduLocation;
				callback.onLocated(0, lastBaiduLocation.getLongitude(), lastBaiduLocation.getLatitude(), "bd09ll");
			} else if (loc == null) {
				if (code == 0) {
					code = 4;
				}
				callback.onLocated(code, 0, 0, coorType);
			} else {
				callback.onLocated(code, loc.getLongitude(), loc.getLatitude(), coorType);
			}

			// Stopped only when a result was delivered. The reference is kept and is released
			// later by cancelQuery or the next startBaiduClient.
			if (baiduClient != null) {
				baiduClient.stop();
			}
		}

		callback = null;
		
	}

	private void checkProvidersAndQuery() {
		Log.d(TAG, "preQueryGPS");
		// A SecurityException counts as both providers being off.
		try {
			isGpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException ex) {
			isGpsEnabled = false;
			isNetworkEnabled = false;
		}

		// Only GPS decides the prompt; a disabled network provider on its own goes straight to the
		// Baidu query.
		if (!isGpsEnabled && showGpsPrompt) {
			SheetDialogBuilder dialog = new SheetDialogBuilder(activity);
			dialog.build();
			dialog.setMessage(R.string.nav_dlg_gps_hint);
			dialog.setCanceledOnTouchOutside(false);
			// The settings button's listener leaves the sheet open; only the cancel listener
			// dismisses it.
			dialog.setCancelable(false);
			dialog.setDismissOnClick(false);
			
			dialog.setNegativeButton(R.string.action_cancel, new NoGpsDialogListener(this, dialog));
			dialog.setPositiveButton(R.string.action_settings, new OpenSettingsListener(this));
			dialog.show();
		} else {
			startBaiduQuery();
		}
	}

	final void startBaiduQuery() {
		Log.d(TAG, "startQueryGPSBD");
		startBaiduClient(new BaiduLocationCallback(this));
	}
}
