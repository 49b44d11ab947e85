package com.obbetia.qingke.module.leftmenu.mywallet.activity;

class PayRetryTask implements Runnable {
    final PayResultListener listener;

    PayRetryTask(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A cancel or failure within the 3 s delay clears the flag and stops the resubmission.
        if (listener.activity.payInProgress) {
            // The unpaid order is cancelled before its replacement is placed.
            listener.activity.cancelPayment();
            listener.activity.submitPayment();
        }
    }
}
