/*
 * Click listener for ChooseWasherActivity whose onClick is empty; the stored activity reference is
 * never read.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.View;

class ChooseWasherNoOpClickListener implements View.OnClickListener {

    final ChooseWasherActivity activity;

    ChooseWasherNoOpClickListener(ChooseWasherActivity chooseWasherActivity)
    {
        this.activity = chooseWasherActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
