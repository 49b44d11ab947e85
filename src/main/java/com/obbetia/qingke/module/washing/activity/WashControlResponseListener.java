/*
 * Response callback for the wash control screen. A 0 code does nothing and any other server code
 * goes to showErrorCode. A transport error or missing body shows the network-failure toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class WashControlResponseListener implements ResponseCallback<BaseResp> {
	final WashControlActivity activity;
	
	WashControlResponseListener(WashControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, BaseResp detail) {
		Log.d(activity.tag, "mFetchClothestListener: " + info.code
				+ ", " + info.message + ", " + info.statusCode);
		if (info.code == 0 && detail != null) {
			if (detail.code != 0) {
				activity.showErrorCode(detail.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}
}
