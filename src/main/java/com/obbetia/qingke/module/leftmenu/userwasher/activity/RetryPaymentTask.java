/*
 * Delayed resubmit posted by PayDialogListener, which places the deposit order again only if the
 * activity is still paying.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

class RetryPaymentTask implements Runnable {
	final PayDialogListener listener;

	RetryPaymentTask(PayDialogListener listener) {

		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.paying) {
			listener.activity.submitDeposit();
		}
	}
}
