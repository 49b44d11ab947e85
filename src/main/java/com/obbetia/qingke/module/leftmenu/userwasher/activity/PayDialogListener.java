package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.text.format.DateUtils;

import com.obbetia.qingke.pay.PayCallback;

class PayDialogListener implements PayCallback {
	final PayDepositActivity activity;

	PayDialogListener(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPayResult(int code) {
		// 0 starts polling for confirmation, and -2 and -3 end the attempt. A first -1 keeps paying
		// set, so RetryPaymentTask resubmits.
		switch (code) {
		case 0:
		{
			activity.paying = false;
			activity.handler.post(activity.queryPayRunnable);
		}
			break;
		case -3:
		{
			activity.paying = false;
			activity.dismissLoading();
		}
			break;
		case -2:
		{
			activity.paying = false;
			activity.dismissLoading();
		}
			break;
		case -1:// 3秒后若仍在支付则重新下单
		{
			// Once only: a -1 for the resubmitted order ends the attempt.
			if (!activity.payRetried) {
				activity.payRetried = true;
				activity.handler.postDelayed(new RetryPaymentTask(this),
						3 * DateUtils.SECOND_IN_MILLIS);
			} else {
				activity.paying = false;
				activity.dismissLoading();
			}
		}
			break;
		default:
			break;
		}

	}
}
