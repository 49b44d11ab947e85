package com.obbetia.qingke.module.home.activity;

/**
 * Ends the refresh spinner after NearbyWasherCallback's 1500 ms delay.
 */
class NearbyRetryRunnable implements Runnable {
    final NearbyWasherCallback callback;

    NearbyRetryRunnable(NearbyWasherCallback cwc) {
        this.callback = cwc;
    }
    @Override
    public void run() {
        this.callback.activity.refreshListView.onRefreshComplete();
    }
}
