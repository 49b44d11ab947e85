/*
 * Receives the washer list for UserWasherActivity and, on success, puts the returned items in
 * place and redraws. Failures only toast or show the error code, and the old list stays.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.utils.ToastUtils;

class WasherListCallback implements ResponseCallback<UserWasherInfoResp> {

	final UserWasherActivity activity;
	
	WasherListCallback(UserWasherActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The server code is checked only when the transport code is 0 and a body is present. A server
	 * code of 0 replaces washerList and refreshes the UI; any other code goes to showErrorCode.
	 */
	@Override
	public void onResponse(ResponseInfo responseInfo, UserWasherInfoResp result) {
		Log.d(activity.tag, "querySetupRepairOrders. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

		if (responseInfo.code == 0 && result != null) {
			if (result.code==0) {
				// The field now refers to the response's list, so refreshUi must run after this
				// assignment to show it.
				activity.washerList = result.items;
				activity.refreshUi();
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			// Reached on any transport failure or a null body.
			ToastUtils.showShort(activity, R.string.network_error);
		}
	}
}
