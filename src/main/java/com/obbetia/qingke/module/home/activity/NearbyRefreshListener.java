/*
 * Pull-to-refresh listener for the nearby-washer list. A pull-down sets refreshing and startTime,
 * then makes the same choice as NearbyLocationRunnable: locate when both coordinates are empty,
 * and query when both are set and state is not 1.
 */
package com.obbetia.qingke.module.home.activity;

import android.util.Log;
import android.widget.ListView;

import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class NearbyRefreshListener implements PullToRefreshListener<ListView> {
    final NearbyWasherActivity activity;

    NearbyRefreshListener(NearbyWasherActivity instance) {
        this.activity = instance;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.d("WasherFragment", "onPullDownToRefresh");
        this.activity.refreshing = true;
        this.activity.startTime = System.currentTimeMillis();
        System.out.println("开始时间++++++++++" + this.activity.startTime);
        if ((this.activity.longitude.equals("")) && (this.activity.latitude.equals(""))) {
            this.activity.requestLocation();
        } else if (this.activity.state != 1 && (!this.activity.longitude.equals("")) && (!this.activity.latitude.equals("")))
        {
            this.activity.requestNearbyWashers();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        Log.d("WasherFragment", "onPullUpToRefresh");
    }
}
