package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.view.View;

class DialogCloseListener implements android.view.View.OnClickListener {

    final CloseDialogHandler handler;

    DialogCloseListener(CloseDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
    	// Confirm finishes the coupon select activity, reached through the handler.
    	handler.activity.finish();
    }
}
