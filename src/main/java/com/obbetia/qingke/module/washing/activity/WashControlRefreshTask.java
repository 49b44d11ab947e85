package com.obbetia.qingke.module.washing.activity;

class WashControlRefreshTask implements Runnable {
	final WashControlActivity activity;

	WashControlRefreshTask(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void run() {
		// Does nothing until the service connection has set the binder.
		if (activity.washControlBinder != null) {
			activity.washControlBinder.updateImmediately();
		}
	}

}
