package com.obbetia.qingke.module.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbetia.qingke.R;

/**
 * Keeps LoginActivity's login button clickable, with the highlight background, only while both
 * fields hold text. It is attached to both fields.
 */
class LoginInputWatcher implements TextWatcher{
	final LoginActivity activity;
	
	LoginInputWatcher( LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(activity.phoneInput.getText().toString().equals("") || activity.captchaInput.getText().toString().equals("")){
			activity.loginButton.setClickable(false);
			activity.loginButton.setBackgroundResource(2130903194);
		}else{
			activity.loginButton.setClickable(true);
			activity.loginButton.setBackgroundResource(R.drawable.ic_highlight_button);
		}
	}
}
