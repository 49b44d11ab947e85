/*
 * Click handler for the bind button on UserManagerActivity: a phone field that fails isPhoneValid
 * gets a toast and an error log, and a valid one triggers bindAccount for the activity's washId.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

class AccountBindClickListener implements View.OnClickListener {
	final UserManagerActivity activity;

	AccountBindClickListener(UserManagerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isPhoneValid()) {
			ToastUtils.showShort(activity.context, activity.getResources()
					.getString(R.string.incorrect_sms_input));
			Log.e(activity.tag, "PhoneNumber invalid!");
		} else {
			activity.bindAccount(activity.washId);
		}
	}
}
