/*
 * Text watcher on BindWasherActivity's washer id field; only the final text after each change
 * matters.
 */
package com.obbetia.qingke.module.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Makes BindWasherActivity's bind button clickable only while the washer id field holds text.
 */
class WasherIdTextWatcher implements TextWatcher {

    final BindWasherActivity activity;

    WasherIdTextWatcher(BindWasherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s. For example, typing "A1" makes the button
        // clickable, and clearing the field makes it unclickable. Nothing updates until the first
        // change.
        activity.bindButton.setClickable(!activity.washerIdInput.getText().toString().equals(""));
    }
}
