/*
 * Called when a PullToRefreshScrollView starts refreshing; finishRefresh must follow before it
 * fires again.
 */
package com.obbetia.qingke.view.pull;

public interface ScrollRefreshListener {
	public void onRefresh(PullToRefreshScrollView scrollView);
}
