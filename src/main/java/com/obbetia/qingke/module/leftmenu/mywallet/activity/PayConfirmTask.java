/*
 * Runnable that sends the payment confirm query again, so that uiHandler can post it or delay it.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

class PayConfirmTask implements Runnable {
    final MyWalletActivity activity;

    PayConfirmTask(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryPayConfirm();
    }
}
