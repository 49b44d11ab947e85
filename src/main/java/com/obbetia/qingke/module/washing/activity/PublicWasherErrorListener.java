/*
 * Response callback for the pay screen that does nothing on success and only reports problems. A
 * nonzero server code goes to showErrorCode, and a transport failure or missing body shows the
 * network-failure toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class PublicWasherErrorListener implements ResponseCallback<BaseResp> {
	final ChoosePayModeActivity activity;
	
	PublicWasherErrorListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, BaseResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code != 0) {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}

	}
}
