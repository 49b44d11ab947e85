/*
 * Enables BindMobileActivity's bind button only while neither the phone nor the captcha field is
 * empty. Its text colour switches between tab_red when clickable and account_warn when not.
 */
package com.obbetia.qingke.module.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbetia.qingke.R;

class BindMobileTextWatcher implements TextWatcher {

    final BindMobileActivity activity;

    BindMobileTextWatcher(BindMobileActivity activity) {
        super();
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
        // Checks both fields on each edit and ignores s, so the result is the same whichever field
        // fired; input of only whitespace counts as text.
        if (activity.phoneInput.getText().toString().equals("")
                || activity.captchaInput.getText().toString().equals("")) {
            activity.bindButton.setClickable(false);
            activity.bindButton.setTextColor(activity.getResources().getColor(R.color.account_warn));
        } else {
            activity.bindButton.setClickable(true);
            activity.bindButton.setTextColor(activity.getResources().getColor(R.color.tab_red));
        }
    }

}
