package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.text.TextUtils;

import com.obbetia.qingke.R;
import com.obbetia.qingke.pay.AlipayCallback;
import com.obbetia.qingke.utils.ToastUtils;

class AlipayResultListener implements AlipayCallback {
	final PayDepositActivity activity;

	AlipayResultListener(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResult(String status, String msg) {
		// Only this status polls the server; any other status hides loading and says the payment failed.
		if (TextUtils.equals(status, "9000")) {

			activity.handler.post(activity.queryPayRunnable);
		} else {
			activity.dismissLoading();
			ToastUtils.showShort(activity, R.string.pay_fail);
		}
	}
}
