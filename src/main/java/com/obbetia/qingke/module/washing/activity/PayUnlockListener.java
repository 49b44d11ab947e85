/*
 * Handles a BaseResp reply for ChoosePayModeActivity. It logs the transport result first, then
 * chooses one of three outcomes from the transport code and the body code.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * On success, AppManager.finishActivities(2) is called; a business error goes to showErrorCode and
 * a transport failure shows the network toast.
 */
class PayUnlockListener implements ResponseCallback<BaseResp> {
	final ChoosePayModeActivity activity;
	
	PayUnlockListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, BaseResp result) {
		Log.d(activity.tag, "queryPublicWasherResp: " + info.code + ", "
				+ info.message + ", " + info.statusCode);
		// A transport code of 0 and a non-null body are both required before the body code is
		// read, so result.code is never read from a null body.
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				AppManager.getInstance().finishActivities(2);
			} else {
				activity.showErrorCode(result.code);
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}

	}

}
