/*
 * Reacts to a BaseResp reply for ChooseWashModeActivity. A body code of 0 does nothing at all, so
 * the user sees something only for a rejected token or a failed request.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Answers the release of the washer when the wash mode screen closes unpaid.
 */
class WashModeUnlockListener implements ResponseCallback<BaseResp> {
	final ChooseWashModeActivity activity;
	
	WashModeUnlockListener(ChooseWashModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, BaseResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			// Only code 403001 acts, by telling the user to log in again and logging out through
			// AppUtils.logout. Other non-zero codes are ignored without a message.
			if (result.code != 0 && 403001 == result.code) {
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.token_error_need_login));
				// Logout goes through the activity's context field and closes every open screen
				// before the login screen opens, so nothing after this call should use the
				// activity.
				AppUtils.logout(activity.context);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}

	}

}
