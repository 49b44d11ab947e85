package com.obbetia.qingke.module.home.fragment;

class RefreshTimeoutTask implements Runnable {

    final WasherFragment fragment;

    RefreshTimeoutTask(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Acting only while refreshing is set makes a late run after the refresh has ended a
        // no-op.
        if (fragment.refreshing) {
            fragment.showEmptyState();
            // Cleared before finishRefresh so a second task posted for the same refresh does
            // nothing.
            fragment.refreshing = false;
            fragment.refreshLayout.finishRefresh();
        }
    }

}
