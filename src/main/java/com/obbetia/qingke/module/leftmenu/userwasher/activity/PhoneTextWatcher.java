/*
 * Watches the phone field and lets the activity's bind button take clicks only while the field
 * holds text; the other two callbacks do nothing.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
	final UserManagerActivity activity;

	PhoneTextWatcher(UserManagerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The bind button takes clicks only while the phone field holds text; AccountBindClickListener
	 * then checks the number.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every edit, so clearing the field turns clicks off again; length is the
		// only check made here.
		activity.bindButton.setClickable(s.length() > 0);
	}
}
