/*
 * Handles the reply to the deposit order sent by PayDepositActivity.submitDeposit. It records
 * orderId and then, by pay_code, either ends with success, starts the pay step that pay_mode
 * selects, or reports failure. The failure branches dismiss loading and then show a message.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.data.PayForItemResp.PayForItemRespDetial;
import com.obbetia.qingke.utils.ToastUtils;

class PayResultCallback implements ResponseCallback<PayForItemResp> {
	final PayDepositActivity activity;

	PayResultCallback(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo, PayForItemResp response) {
		if (responseInfo.code == 0 && response != null) {
			if (response.code == 0) {
				// Stored before any pay step starts, so that queryPayResult later confirms this
				// order.
				activity.orderId = response.orderid;
				PayForItemRespDetial payResult = response.pay_result;

				int payCode = payResult.pay_code;
				// On STATE_ONE_ALT no pay step or polling follows: loading is dismissed, a success
				// toast is shown and the screen closes.
				if (payCode == LoginConstants.STATE_ONE_ALT) {
					activity.dismissLoading();
					ToastUtils.showShort(activity.context, R.string.pay_success);
					activity.finish();

				} else if (payCode == LoginConstants.STATE_TWO) {
					if (LoginConstants.MODE_PHONE == payResult.pay_mode) {
						activity.startPayment(payResult);
					} else if (LoginConstants.MODE_TABLET == payResult.pay_mode) {
						// The MODE_TABLET route needs an order_string entry in prepay, and without
						// one the attempt ends as failed.
						if (payResult.prepay != null && payResult.prepay.containsKey("order_string")) {
							String orderString = payResult.prepay.get("order_string").toString();
							activity.startAlipay(orderString);
						} else {
							activity.dismissLoading();
							ToastUtils.showShort(activity.context, R.string.pay_err_failed);
						}
					}

				} else {
					activity.dismissLoading();
					ToastUtils.showShort(activity.context, R.string.pay_err_failed);
				}
			} else {
				activity.dismissLoading();
				activity.showErrorCode(response.code);
			}
		} else {
			activity.dismissLoading();
			ToastUtils.showShort(activity.context,
					R.string.data_unavaliable);
		}

	}
}
