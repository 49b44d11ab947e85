/*
 * Handles each confirmation poll for PayDepositActivity.orderId. A confirmed payment closes the
 * screen with a success toast, and code 203003 schedules queryPayRunnable again after 1000 ms. Any
 * other server code, or a failed transport, ends loading with an error.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.utils.ToastUtils;

class QueryPayConfirmCallback implements ResponseCallback<QueryPayConfirmResp> {
	final PayDepositActivity activity;

	QueryPayConfirmCallback(PayDepositActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo, QueryPayConfirmResp response) {

		Log.d(activity.tag, "querySetupRepairOrders. " + responseInfo.code + ", "
				+ responseInfo.message + ", " + responseInfo.statusCode);

		if (responseInfo.code == 0 && response != null) {
			if (response.code == 0) {
				activity.dismissLoading();
				ToastUtils.showShort(activity.context, R.string.pay_success);
				activity.finish();
			} else if (response.code == 203003) {// 未支付成功，稍后再查询
				// Each pending answer adds one more poll a second later, so polling continues
				// until another code or a failed request arrives.
				activity.handler.postDelayed(activity.queryPayRunnable, 1000);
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
