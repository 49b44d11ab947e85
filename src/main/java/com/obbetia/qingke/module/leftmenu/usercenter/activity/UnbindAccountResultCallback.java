/*
 * Handles the reply to unbinding a third-party account in BindingAccountActivity: it picks a toast
 * from the transport and server codes, then sets the switch for pendingLoginType.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 解绑第三方账号结果的回调函数
 */
class UnbindAccountResultCallback implements ResponseCallback<BaseResp>
{
	final BindingAccountActivity activity;

	UnbindAccountResultCallback(BindingAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Code 0 resets the switch of pendingLoginType (the qk* type) to unbound. Every other outcome
	 * leaves the account bound, so its switch is put back on.
	 */
	@Override public void onResponse(ResponseInfo resp, final BaseResp result) {
		Log.d(activity.tag, "unbindThirdAccount. " + resp.code + ", " + resp.message);
		activity.dismissLoading();
		// Transport code 2 gets a no-connection toast; any other nonzero code, or a null body,
		// gets the generic network error.
		if (resp.code == 2) {
			ToastUtils.showShort(activity, activity.getResources().getString(R.string.no_network_connection));
		} else if ((resp.code == 0) && (null != result)) {
			if (result.code == 0) {
				ToastUtils.showShort(activity, "解绑成功");
				activity.unbindToggle(activity.pendingLoginType);
				// This return keeps the success path from reaching updateToggleChecked, which
				// would switch the account back on.
				return;
			}
			activity.showErrorCode(result.code);
		} else {
			ToastUtils.showShort(activity, R.string.network_err);
		}
		activity.updateToggleChecked(activity.pendingLoginType);
	}
}
