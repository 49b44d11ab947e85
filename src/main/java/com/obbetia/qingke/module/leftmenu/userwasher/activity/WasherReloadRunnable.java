package com.obbetia.qingke.module.leftmenu.userwasher.activity;

class WasherReloadRunnable implements Runnable {
	
	final UserWasherActivity activity;
	
	WasherReloadRunnable(UserWasherActivity activity) {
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
