/*
 * Turns the reply to adding an account in UserManagerActivity into toasts. On success it reloads
 * the account list through loadAccountList; on failure the list is left as it is.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Handles the bind-account reply; success reloads the list so the new account shows.
 */
class AddAccountCallback implements ResponseCallback<BaseResp> {
	final UserManagerActivity activity;

	AddAccountCallback(UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo, BaseResp response) {

		Log.d(activity.tag, "mHandleRequestMobileCaptcha. " + responseInfo.code
				+ ", " + responseInfo.message + ", " + responseInfo.statusCode);
		// Status 2 gets its own toast and, being nonzero, also the data toast below.
		if (responseInfo.code == 2) {
			ToastUtils.showShort(activity,
					activity.getResources().getString(R.string.registration_failed));
		}
		// The body's code is read only when the transport succeeded and a body exists.
		if (responseInfo.code == 0 && response != null) {
			Log.d(activity.tag, "code:" + response.code);
			if (response.code == 0) {
				// The reload starts before the success toast is shown.
				activity.loadAccountList();
				ToastUtils.showShort(activity,
						activity.getResources().getString(R.string.add_focus_success));
			} else {
				// Any nonzero code shows reach_max_num before the specific error code.
				ToastUtils.showShort(activity,
						activity.getResources().getString(R.string.reach_max_num));
				activity.showErrorCode(response.code);
			}

		} else {
			// For example, transport code 2 shows registration_failed and then data_unavaliable;
			// any other transport failure, or a null body, shows only data_unavaliable.
			ToastUtils.showShort(activity,
					R.string.data_unavaliable);
		}

	}


}
