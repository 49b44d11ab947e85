/*
 * Keeps BindMobileActivity's bind button clickable and tab_red only while both the phone and
 * captcha fields hold text; otherwise the button is unclickable and coloured account_warn.
 */
package com.obbetia.qingke.module.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbetia.qingke.R;

class BindMobileInputWatcher implements TextWatcher {

	final BindMobileActivity activity;

	BindMobileInputWatcher(BindMobileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads both fields instead of s, so an edit to either field gives the same result; spaces
		// alone count as text.
		if (activity.phoneInput.getText().toString().equals("")
				|| activity.captchaInput.getText().toString().equals("")) {
			activity.bindButton.setClickable(false);
			activity.bindButton.setTextColor(activity.getResources().getColor(
					R.color.account_warn));
		} else {
			activity.bindButton.setClickable(true);
			activity.bindButton.setTextColor(activity.getResources().getColor(
					R.color.tab_red));
		}
	}

}
