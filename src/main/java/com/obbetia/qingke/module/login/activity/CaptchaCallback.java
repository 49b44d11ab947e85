/*
 * Reports the outcome of LoginActivity's captcha send request with a toast, and on any failure
 * sets countdownStopped so the running countdown ends early.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class CaptchaCallback implements ResponseCallback<BaseResp>{
	final LoginActivity activity;
	
	CaptchaCallback( LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo respInfo, BaseResp resp) {
		Log.d(activity.tag, "mHandleRequestMobileCaptcha. " + respInfo.code + ", " + respInfo.message + ", " + respInfo.statusCode);
		if (respInfo.code == 2) {
			ToastUtils.showShort(activity, activity.getResources().getString(R.string.error_connect_service));
			// LoginCountdownTask reads countdownStopped on its next tick, then re-enables the
			// captcha text instead of counting on.
			activity.countdownStopped = true;
		}
		if (respInfo.code == 0 && resp != null) {
			// Only server code 0 counts as sent; other codes also go to showErrorCode.
			if(resp.code == 0){
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.decode_success));
			}else{
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.decode_fail));
				activity.countdownStopped = true;
				activity.showErrorCode(resp.code);
			}
		}else{
			ToastUtils.showShort(activity, R.string.error_unknown);
			activity.countdownStopped = true;
		}
	}
}
