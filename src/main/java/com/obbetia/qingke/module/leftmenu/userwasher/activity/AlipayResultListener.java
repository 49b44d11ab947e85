package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.text.TextUtils;

import com.obbetia.qingke.pay.AlipayCallback;

class AlipayResultListener implements AlipayCallback {
	final PayDepositActivity activity;

	AlipayResultListener(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResult(String status, String msg) {
		// Only this status polls the server; any other status just hides loading.
		if (TextUtils.equals(status, "9000")) {

			activity.handler.post(activity.queryPayRunnable);
		} else {
			activity.dismissLoading();
		}
	}
}
