/*
 * A Runnable that holds only the callback; when run, it reaches the list view through
 * callback.activity.
 */
package com.obbetia.qingke.module.home.activity;

/**
 * Ends the pull-to-refresh spinner after ChooseWasherCallback's 1500 ms delay.
 */
class ChooseWasherRefreshEndTask implements Runnable {
    final ChooseWasherCallback callback;
    ChooseWasherRefreshEndTask(ChooseWasherCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Touches a view, so it must run on the UI thread.
        this.callback.activity.refreshListView.onRefreshComplete();
    }
}
