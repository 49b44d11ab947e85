/*
 * Runnable that calls IcRechargeActivity.queryPayConfirm, so a payment check can be posted or
 * delayed on the activity's handler.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

class PayConfirmRunnable implements Runnable {
    final IcRechargeActivity activity;
    PayConfirmRunnable(IcRechargeActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.queryPayConfirm();
    }
}
