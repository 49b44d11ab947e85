/*
 * Pay-button handler. When coupons are enabled and the stored balance is below payAmount, such as
 * 3.00 against 4.50, it shows the cancel dialog instead of paying. Otherwise it calls payWashing,
 * and that includes an equal balance.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;
import android.view.View;

class PayClickListener implements View.OnClickListener {
	final ChoosePayModeActivity activity;
	
	PayClickListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(activity.tag, "Balance::" + activity.balance + "Balance2:" + activity.payAmount);
		if (activity.balance < activity.payAmount && activity.couponEnabled) {
			activity.showCancelDialog();
		} else {
			activity.payWashing();
		}
	}
}
