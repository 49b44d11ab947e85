/*
 * Renders the account-list reply for UserManagerActivity. A successful reply replaces accountList
 * with auth_user. The first reply creates accountAdapter and attaches it to listView, and later
 * replies end the pull refresh and notify the adapter. A null list brings a toast instead of data,
 * server error codes go to showErrorCode, and a failed transport gives a toast.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.WasherAccountInfoResp;
import com.obbetia.qingke.utils.ToastUtils;

class WasherAccountCallback implements
		ResponseCallback<WasherAccountInfoResp> {
	final UserManagerActivity activity;

	WasherAccountCallback(UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseInfo responseInfo,
			WasherAccountInfoResp response) {

		Log.d(activity.tag,
				"mWasherAccountInfoListRespListener: " + responseInfo.code
						+ ", " + responseInfo.message + ", " + responseInfo.statusCode);

		if (responseInfo.code == 0 && response != null) {
			if (response.code == 0) {
				// clearData runs before the new list is taken, so with a null list setData is
				// skipped and only the cleared adapter is notified.
				if (activity.accountAdapter != null) {
					activity.accountAdapter.clearData();
				}
				activity.accountList = response.auth_user;
				if (activity.accountAdapter == null) {
					activity.accountAdapter = new WasherAccountAdapter(
							activity,activity.context);

					if (activity.accountList == null) {
						ToastUtils.showShort(activity, "用户列表为空");
					} else {
						activity.accountAdapter
								.setData(activity.accountList);

					}
					activity.listView.setAdapter(activity.accountAdapter);
				} else {
					Log.d(activity.tag, "ListData:"
							+ (activity.accountList == null ? 0 : activity.accountList.size()));

					// The pull refresh is ended only on this path, where an adapter already
					// existed.
					activity.refreshListView.finishRefresh();

					if (activity.accountList == null) {
						ToastUtils.showShort(activity, "用户列表为空");
					} else {
						activity.accountAdapter
								.setData(activity.accountList);
					}
					activity.accountAdapter.notifyDataSetChanged();
				}
			} else {
				activity.showErrorCode(response.code);
			}
		} else {
			ToastUtils.showShort(activity, R.string.data_unavaliable);
		}

	}
}
