package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 绑定第三方账号结果的回调函数
 */
class BindAccountResultCallback implements ResponseCallback<BaseResp>
{
	final BindingAccountActivity activity;

	BindAccountResultCallback(BindingAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only code 0 counts as success, and it shows the account from the activity's pending fields.
	 * Every other outcome resets the switch for pendingLoginType through unbindToggle, after the
	 * loading indicator is dismissed. That covers status 2, a known 202xxx error, another code
	 * passed to showErrorCode, or no body.
	 */
	@Override public void onResponse(ResponseInfo resp, final BaseResp result) {
		boolean bound = false;
		Log.d(activity.tag, "querySetupRepairOrders. " + resp.code + ", " + resp.message + ", " + resp.statusCode);
		activity.dismissLoading();
		// Status 2 is checked first so a missing network gets its own message rather than the
		// generic network error.
		if (resp.code == 2) {
			ToastUtils.showShort(activity, activity.getResources().getString(R.string.no_network_connection));
		} else if ((resp.code == 0) && (null != result)) {
			if (result.code == 0) {
				bound = true;
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.bind_success));
				activity.showBoundAccount(activity.pendingLoginType, activity.pendingOpenId, activity.pendingNickname);
			}
			else if (result.code == 202001)
			{
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.token_no_valid));
			}
			else if (result.code == 202003)
			{
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.bind_err));
			}
			else if (result.code == 202004)
			{
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.bind_err2));
			}
			else if (result.code == 202006)
			{
				ToastUtils.showShort(activity, activity.getResources().getString(R.string.token_out));
			}
			else 
			{
				activity.showErrorCode(result.code);
			}
		}
		else {
			ToastUtils.showShort(activity, R.string.network_err);
		}
		if(!bound)
		{
			activity.unbindToggle(activity.pendingLoginType);
		}
	}
}
