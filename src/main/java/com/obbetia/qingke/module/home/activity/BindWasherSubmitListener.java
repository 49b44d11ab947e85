/*
 * Click listener that forwards every click straight to BindWasherActivity.bindWasher and adds no
 * checks of its own.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.View;

class BindWasherSubmitListener implements View.OnClickListener {
    final BindWasherActivity activity;

    BindWasherSubmitListener(BindWasherActivity bindWasherActivity) {
        this.activity = bindWasherActivity;
    }

    @Override
    public void onClick(View v) {
        activity.bindWasher();
    }
}
