package com.obbetia.qingke.module.washing.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.view.StateListener;

/**
 * Countdown callbacks for the pay screen: each onTick step takes one second off the bar, and
 * onTimeUp closes the screen.
 */
class PayCountdownListener implements StateListener {
	final ChoosePayModeActivity activity;

	PayCountdownListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeUp() {
		activity.progressBar.setProgress(0);
		// Result 2 and the broadcast are sent before finish so the caller and listeners learn the
		// pay time ran out.
		activity.setResult(2);
		
		Intent intent=new Intent();  
        intent.setAction("broadcast_bind_washer_time_count");
        LocalBroadcastManager.getInstance(MyApplication.getContext())
        .sendBroadcast(intent);
        
		activity.finish();
	}

	@Override
	public void onTick() {
		activity.remainingSeconds--;
		activity.progressBar.setProgress(activity.remainingSeconds);
	}
}
