/*
 * Click listener for BindWasherActivity whose onClick does nothing; it keeps the activity
 * reference but never reads it.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.View;

class BindWasherNoOpClickListener implements View.OnClickListener {
    final BindWasherActivity activity;

    BindWasherNoOpClickListener(BindWasherActivity bindWasherActivity)
    {
        this.activity = bindWasherActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
