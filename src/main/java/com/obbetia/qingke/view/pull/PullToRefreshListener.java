/*
 * Callbacks a PullToRefreshBase uses to ask its owner for a refresh or for more data, passing
 * itself.
 */
package com.obbetia.qingke.view.pull;

import android.view.View;

/**
 * Listener notified by a PullToRefreshBase.
 */
public interface PullToRefreshListener<V extends View> {

	public void onRefresh(PullToRefreshBase<V> refreshHeader);

	public void onLoadMore(PullToRefreshBase<V> refreshFooter);

}
