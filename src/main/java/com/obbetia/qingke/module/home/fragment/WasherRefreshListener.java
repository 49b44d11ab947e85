/*
 * Starts a pull-to-refresh of the washer screen: offline, it shows the empty state and ends the
 * refresh after a computed delay; online, it reloads washers and saved rooms and arms a 40-second
 * timeout.
 */
package com.obbetia.qingke.module.home.fragment;

import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.pull.PullToRefreshScrollView;
import com.obbetia.qingke.view.pull.ScrollRefreshListener;

class WasherRefreshListener implements ScrollRefreshListener {

    final WasherFragment fragment;

    WasherRefreshListener(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshScrollView pullToRefreshScrollView) {
        // Set first, because RefreshTimeoutTask and RefreshStopTask act only while refreshing is
        // true.
        fragment.refreshing = true;
        fragment.requestTime = System.currentTimeMillis();
        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            // Finishing is deferred through refreshStopTask rather than done at once, using the
            // delay the fragment computes.
            fragment.handler.postDelayed(fragment.refreshStopTask, fragment.computeRemainingDelay());
            ToastUtils.showShort(2131099943);
            fragment.showEmptyState();
        } else {
            fragment.homeCallback.refreshWashControl();
            fragment.startLoadingAnimation();
            fragment.requestWasherInfo();
            fragment.requestCollectNodes();
            // 40000 ms later RefreshTimeoutTask shows the empty state and ends the refresh if it
            // is still marked running.
            fragment.handler.postDelayed(fragment.refreshTimeoutTask, 40000L);
        }
    }
}
