package com.obbetia.qingke.module.home.activity;

import android.view.View;

class ChooseWasherButtonListener implements View.OnClickListener {
    final ChooseWasherActivity activity;

    ChooseWasherButtonListener(ChooseWasherActivity chooseWasherActivity)
    {
        this.activity = chooseWasherActivity;
    }

    /**
     * Each click starts a delete request through the activity.
     */
    @Override
    public void onClick(View v) {
        this.activity.deleteWasher();
    }
}
