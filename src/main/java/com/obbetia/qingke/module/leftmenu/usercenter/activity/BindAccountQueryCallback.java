/*
 * Handles the server's reply to the query for third-party accounts bound to the user, on behalf of
 * BindingAccountActivity. It dismisses the loading indicator first, then either shows each
 * returned account on the activity or reports the error.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryBindAccountResp;
import com.obbetia.qingke.data.QueryBindAccountResp.QueryBindAccountRespDetails;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 第三方用户信息请求的回调函数
 */
class BindAccountQueryCallback implements ResponseCallback<QueryBindAccountResp>
{
	final BindingAccountActivity activity;

	BindAccountQueryCallback(BindingAccountActivity activity) {
		this.activity = activity;
	}

	@Override public void onResponse(ResponseInfo resp, final QueryBindAccountResp result) {
		Log.d(activity.tag, "querySetupRepairOrders. " + resp.code + ", " + resp.message + ", " + resp.statusCode);
		activity.dismissLoading();
		// result.code is read only when the transport succeeded (resp.code 0) and a body arrived;
		// otherwise a network-error toast shows.
		if ((resp.code == 0) && (null != result))
		{
			if (result.code == 0)
			{
				// The list is stored on the activity before the loop, which passes each entry's
				// ext_from, ext_id and nick_name to showBoundAccount.
				activity.bindAccountList = result.accounts;
				for (QueryBindAccountRespDetails account : activity.bindAccountList) {
					activity.showBoundAccount(account.ext_from, account.ext_id, account.nick_name);
				}
			}
			else
			{
				activity.showErrorCode(result.code);
			}
		}
		else {
			ToastUtils.showShort(activity, R.string.network_err);
		}
	}
}
