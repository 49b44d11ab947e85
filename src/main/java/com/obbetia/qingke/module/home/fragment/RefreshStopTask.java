/*
 * Ends a still-running pull-to-refresh and clears the flag, so a later stop or timeout task for it
 * does nothing.
 */
package com.obbetia.qingke.module.home.fragment;

class RefreshStopTask implements Runnable {

    final WasherFragment fragment;

    RefreshStopTask(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.finishRefresh();
        }
    }

}
