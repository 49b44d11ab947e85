/*
 * Confirm-button listener that hands the removal of a room to ChooseWasherActivity.deleteWasher.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.View;

class RemoveRoomConfirmListener implements View.OnClickListener {
    /**
     * Kept so that each click can reach the activity's delete method.
     */
    final ChooseWasherActivity activity;

    RemoveRoomConfirmListener(ChooseWasherActivity chooseWasherActivity)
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
