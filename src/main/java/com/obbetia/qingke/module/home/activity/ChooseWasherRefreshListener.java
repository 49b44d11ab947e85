/*
 * Pull-to-refresh listener for the ChooseWasherActivity list. A pull-down marks the activity as
 * refreshing, records the start time and reloads the washers. A pull-up only logs, so no paging
 * takes place.
 */
package com.obbetia.qingke.module.home.activity;

import android.widget.ListView;

import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class ChooseWasherRefreshListener implements PullToRefreshListener<ListView> {
    final ChooseWasherActivity activity;

    ChooseWasherRefreshListener(ChooseWasherActivity chooseWasherActivity) {
        this.activity = chooseWasherActivity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.debugTagged("WasherFragment", "onPullDownToRefresh");
        // refreshing makes ChooseWasherCallback end this spinner instead of the loading dialog.
        // startTime is the base for its 1500 ms minimum.
        this.activity.refreshing = true;
        this.activity.startTime = System.currentTimeMillis();
        System.out.println("开始时间++++++++++" + this.activity.startTime);
        // Must come after the assignments above, because the reply callback reads refreshing and
        // startTime to decide how to end the spinner.
        this.activity.loadWashers();
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView)
    {
        Logger.debugTagged("WasherFragment", "onPullUpToRefresh");
    }
}
