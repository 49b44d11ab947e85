package com.obbetia.qingke.pay;

public interface PayCallback {
	void onResult(int result);
}
