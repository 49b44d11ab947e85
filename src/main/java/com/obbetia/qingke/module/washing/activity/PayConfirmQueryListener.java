/*
 * Handles each payment-confirmation reply. Code 0 dismisses the loading indicator, opens wash
 * control and shows a success toast. Code 203003 posts the activity's tickTask on its handler
 * again after one second and leaves the loading indicator up. Any other server code, or a
 * transport failure, dismisses the loading indicator and reports the error.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.utils.ToastUtils;

class PayConfirmQueryListener implements ResponseCallback<QueryPayConfirmResp> {
	final ChoosePayModeActivity activity;
	
	PayConfirmQueryListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, QueryPayConfirmResp result) {
		Log.d(activity.tag, "querySetupRepairOrders. " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				activity.dismissLoading();
				activity.startWashControl();
				ToastUtils.showShort(activity, R.string.wash_put_coin_sucess);
			} else if (result.code == 203003) {// 1秒后再次查询
				activity.handler.postDelayed(activity.tickTask, 1000);

			} else {
				activity.dismissLoading();
				activity.showErrorCode(result.code);
			}
		} else {
			activity.dismissLoading();
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}
}
