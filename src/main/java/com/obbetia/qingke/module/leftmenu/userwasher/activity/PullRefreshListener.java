/*
 * Links the pull-to-refresh list of UserWasherActivity to a reload of the washer list. A pull-down
 * writes its state into the activity's fields and then asks the activity to load again. A pull-up
 * only logs.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;
import android.widget.ListView;

import com.obbetia.qingke.view.pull.PullToRefreshBase;

class PullRefreshListener implements com.obbetia.qingke.view.pull.PullToRefreshListener<ListView> {
	
	final UserWasherActivity activity;
	
	PullRefreshListener(UserWasherActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * On pull-down, sets pullRefreshing and stamps the refresh time in milliseconds, then reruns
	 * loadWasherList.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.d("WasherFragment", "onPullDownToRefresh");
		// The flag and time are set before loadWasherList runs, so both already hold their new
		// values while the load is in progress.
		activity.pullRefreshing = true;
		activity.lastRefreshTime = System.currentTimeMillis();
		System.out.println("开始时间++++++++++" + activity.lastRefreshTime);
		activity.loadWasherList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Pull-up starts no load.
		Log.d("WasherFragment", "onPullUpToRefresh");
	}
}
