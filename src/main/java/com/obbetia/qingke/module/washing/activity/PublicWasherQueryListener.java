/*
 * Response callback for the pay screen. A 0 code shows a success toast and any other server code
 * goes to showErrorCode. When the transport reports an error or no body arrives, it shows the
 * network-failure toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class PublicWasherQueryListener implements ResponseCallback<BaseResp> {
	final ChoosePayModeActivity activity;
	
	PublicWasherQueryListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, BaseResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				ToastUtils.showShort(activity, R.string.mac_share_order_wish_success);
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}

}
