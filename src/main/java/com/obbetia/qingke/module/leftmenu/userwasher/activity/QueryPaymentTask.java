/*
 * Runnable that calls queryPayResult, so PayDepositActivity can keep one instance and post it
 * again and again for polling.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

class QueryPaymentTask implements Runnable {
	final PayDepositActivity activity;

	QueryPaymentTask(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryPayResult();
	}
};
