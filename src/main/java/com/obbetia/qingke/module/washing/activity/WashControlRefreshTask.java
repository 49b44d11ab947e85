package com.obbetia.qingke.module.washing.activity;

import com.obbetia.qingke.R;

class WashControlRefreshTask implements Runnable {
	final WashControlActivity activity;

	WashControlRefreshTask(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void run() {
		activity.stateText.setText(R.string.wash_to_refresh);
		// Asks again for the status; does nothing until the service connection has set the binder.
		if (activity.washControlBinder != null) {
			activity.washControlBinder.updateImmediately();
		}
	}

}
