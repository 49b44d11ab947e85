/*
 * Handles the reply to LoginActivity.login, the phone and captcha request, and fills the
 * activity's accessToken, userId and expireTime from a successful reply.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * On success, this stores the token, user id and expiry and requests the profile while the loading
 * dialog stays open. Every failure branch, code 2 included, dismisses the dialog.
 */
class LoginCallback implements ResponseCallback<LoginResp>{
	final LoginActivity activity;
	
	LoginCallback( LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo respInfo,LoginResp resp) {
		Log.d(activity.tag, "mHandleLoginResp: " + respInfo.code + ", " + respInfo.message + ", " + respInfo.statusCode);
		// Transport code 2 is shown as a connection error, and the body is not read.
		if (respInfo.code == 2) {
			activity.dismissLoading();
			ToastUtils.showShort(activity, activity.getResources().getString(R.string.error_connect_service));
		} else if (respInfo.code == 0 && resp != null) {
			// Server code 0 is the success case; 204005 is shown as an invalid captcha, and any
			// other code goes to showErrorCode.
			if(resp.code == 0){ 
				activity.accessToken = resp.access_token;
				activity.userId = resp.user_id;
				Log.d("HelloActivity", "currentTimeLogin:"+System.currentTimeMillis());
				// One day is taken off the server lifetime: expire_second 86400 gives exactly now,
				// and 172800 gives now + 86400000 ms.
				activity.expireTime = System.currentTimeMillis() + (resp.expire_second - 24*3600L ) * 1000L;
				// With an empty token or user id, nothing further is requested.
				if(!activity.accessToken.equals("") && !activity.userId.equals("")){
					// 请求用户个人信息
					activity.requestUserInfo();
				}
			}else if(resp.code == 204005){
				activity.dismissLoading();
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.error_invalid_captcha));
			}else{
				activity.dismissLoading();
				activity.showErrorCode(resp.code);
			}
		}else{
			activity.dismissLoading();
			ToastUtils.showShort(activity, R.string.error_unknown);
		}
	}
}
