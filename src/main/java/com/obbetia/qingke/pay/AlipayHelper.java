/*
 * Runs an Alipay payment on a new thread and returns its result to the set callback through
 * PayHandler.
 */
package com.obbetia.qingke.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

public class AlipayHelper {

	Activity activity;
	AlipayCallback callback;

	/**
	 * Bound to the constructing thread's Looper, so the helper must be built on a Looper thread,
	 * and the callback must be set before a result arrives.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PayHandler(this);

	public AlipayHelper(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(AlipayCallback callback) {
		this.callback = callback;
	}

	private final int flag = 1;

	public void pay(String data) {
		Runnable runnable = new PayRunnable(this, data);
		Thread thread = new Thread(runnable);
		thread.start();
	}

}
