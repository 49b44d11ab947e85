package com.obbetia.qingke.module.home.activity;

/**
 * Ends the pull-to-refresh spinner after ChooseWasherCallback's 1500 ms delay.
 */
class ChooseWasherRetryRunnable implements Runnable {
    final ChooseWasherCallback callback;
    ChooseWasherRetryRunnable(ChooseWasherCallback cwcb)
    {
        this.callback = cwcb;
    }

    @Override
    public void run() {
        this.callback.activity.refreshListView.onRefreshComplete();
    }
}
