/*
 * Receives PayHandler's result status and result text on the handler's thread.
 */
package com.obbetia.qingke.pay;

public interface AlipayCallback {
	void onResult(String resStatus, String res);
}
