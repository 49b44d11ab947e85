/*
 * Service connection for the wash control activity: on connect it stores the binder in the
 * activity and asks it to follow the activity's washer, and on disconnect it only logs.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obbetia.qingke.module.home.service.WashControlBinder;

class WashServiceConnection implements ServiceConnection {
	final WashControlActivity activity;

	WashServiceConnection(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(activity.tag, "onServiceConnected");
		// The cast works only if the bound service hands back a WashControlBinder in this process.
		activity.washControlBinder = (WashControlBinder) service;
		activity.washControlBinder.updateWasher(activity.washerId);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(activity.tag, "onServiceDisconnected");
	}

}
