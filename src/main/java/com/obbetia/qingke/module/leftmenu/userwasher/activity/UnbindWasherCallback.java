/*
 * Handles the reply to unbinding a washer in UserWasherActivity. A zero server code toasts and
 * reloads the washer list, a nonzero code goes to showErrorCode, and a transport failure shows a
 * network error.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class UnbindWasherCallback implements ResponseCallback<BaseResp> {

	final UserWasherActivity activity;
	
	UnbindWasherCallback(UserWasherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo responseInfo, BaseResp result) {
		Log.d(activity.tag, "mHandleRequestMobileCaptcha. " + responseInfo.code + ", " + responseInfo.message
				+ ", " + responseInfo.statusCode);
		
		// A transport code of 2 adds this toast. Since 2 is not 0, the network error toast below
		// is shown too.
		if(responseInfo.code == 2) {
			ToastUtils.showShort(activity, activity.getResources().getString(R.string.tag_request_abnormal));
		}
		
		// For example, transport code 0 with a null body still gets the network error toast, and
		// the list is not reloaded.
		if (responseInfo.code == 0 && result != null) {
			Log.d(activity.tag, "code:" + result.code);
			// A server code of 0 shows the captcha-sent toast, then reruns loadWasherList.
			if (result.code == 0) {
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.tag_captcha_send));
				activity.loadWasherList();
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity, R.string.network_error);
		}
	}
}
