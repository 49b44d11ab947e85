/*
 * Receives a payment result code; PayDialog sends -3 when WeChat cannot pay.
 */
package com.obbetia.qingke.pay;

public interface PayCallback {
	void onPayResult(int result);
}
