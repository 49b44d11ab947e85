/*
 * Click listener that finishes the activity held by the WashingFinishedHandler it was built with.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.view.View;

class FinishScreenListener implements View.OnClickListener {

    /**
     * The only route to the activity; the listener keeps no other state.
     */
    final WashingFinishedHandler handler;

    FinishScreenListener(WashingFinishedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
    	// Confirm finishes the coupon select activity, reached through the handler.
    	handler.activity.finish();
    }
}
