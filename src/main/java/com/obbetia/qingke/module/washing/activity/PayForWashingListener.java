/*
 * Handles the pay-for-washing reply. On a 0 code it calls setDoEndTask(false) on the clock and
 * records the returned order id both on the activity and in the static lockCycle. It then branches
 * on the pay code in pay_result. Server errors go to showErrorCode and transport failures to a
 * toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.PayForWashingResp;
import com.obbetia.qingke.data.PayForWashingResp.PayForWashingRespDetial;
import com.obbetia.qingke.utils.ToastUtils;

class PayForWashingListener implements ResponseCallback<PayForWashingResp> {
	final ChoosePayModeActivity activity;
	
	PayForWashingListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, PayForWashingResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				// These three steps run before the pay code is read, so orderId and lockCycle are
				// set even when the payment fails, is cancelled or returns an unknown pay code.
				activity.clock.setDoEndTask(false);
				activity.orderId = result.orderid;
				ChoosePayModeActivity.lockCycle = activity.orderId;
				PayForWashingRespDetial payResult = result.pay_result;
				// STATE_ONE_ALT confirms the payment (queryPayConfirm then opens wash control),
				// STATE_ZERO shows the failure toast and STATE_THREE shows the cancel dialog. Any
				// other pay code changes nothing.
				if (payResult.pay_code == LoginConstants.STATE_ONE_ALT) {
					activity.queryPayConfirm();
				} else if (payResult.pay_code == LoginConstants.STATE_ZERO) {
					ToastUtils.showShort(activity, R.string.wash_pay_failed);
				} else if (payResult.pay_code == LoginConstants.STATE_THREE) {
					activity.showCancelDialog();
				}
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}

}
