/*
 * Posted so that, when it runs, the pull-to-refresh list of UserWasherActivity leaves its
 * refreshing state.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

class RefreshCompleteRunnable implements Runnable {
	
	final UserWasherActivity activity;
	
	RefreshCompleteRunnable(UserWasherActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only stops the pull-to-refresh indicator. The list data is left untouched.
	 */
	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
