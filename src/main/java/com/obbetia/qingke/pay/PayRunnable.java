/*
 * Calls Alipay's payV2 with the order data on a worker thread, then posts the result map to the
 * helper's handler.
 */
package com.obbetia.qingke.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class PayRunnable implements Runnable {
	final AlipayHelper helper;

	final String data;

	PayRunnable(AlipayHelper helper, String data) {
		this.helper = helper;
		this.data = data;
	}

	public void run() {
		PayTask alipay = new PayTask(helper.activity);
		Map<String, String> result = alipay.payV2(data, true);

		Message msg = new Message();
		// 1 is the only what value that PayHandler handles.
		msg.what = 1;
		msg.obj = result;
		helper.handler.sendMessage(msg);
	}
}
