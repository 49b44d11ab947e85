/*
 * Runnable that asks the pay screen to query payment confirmation once each time it runs.
 */
package com.obbetia.qingke.module.washing.activity;

class PayPollRunnable implements Runnable {
	final ChoosePayModeActivity activity;
	
	PayPollRunnable(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.queryPayConfirm();
	}
}
