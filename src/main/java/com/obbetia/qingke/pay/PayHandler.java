/*
 * Receives PayRunnable's message on the helper's thread, wraps the result map in PayResult, and
 * passes the status and then the result to the helper's callback.
 */
package com.obbetia.qingke.pay;

import android.os.Handler;
import android.os.Message;

import com.obbetia.qingke.data.alipay.PayResult;

import java.util.Map;

class PayHandler extends Handler {

	final AlipayHelper helper;

	PayHandler(AlipayHelper helper) {
		this.helper = helper;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Matches the what value set by PayRunnable; all other values are ignored.
		case 1:
			PayResult result = new PayResult((Map<String, String>) msg.obj);

			String res = result.getResult();
			String resStatus = result.getResultStatus();
			helper.callback.onResult(resStatus, res);
			break;
		default:
			break;
		}
	}
}
