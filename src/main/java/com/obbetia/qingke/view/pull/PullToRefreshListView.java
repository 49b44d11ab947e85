/*
 * Supplies a ListView as the refreshable view and tells the base when that list sits at its top or
 * bottom, which gates the pull gestures. It also listens to the list's scrolling so it can load
 * more without a pull.
 */
package com.obbetia.qingke.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh and pull-up (or, with scroll load, scroll-to-end) load more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// This layout becomes the list's scroll listener. Another listener set on the list
		// replaces it, and scroll-end loading then stops.
		listView.setOnScrollListener(this);
		return listView;
	}

	/** An empty list, or one showing its first row from the top. */
	@Override
	protected boolean isReadyForPullDown() {
		if (refreshableView.getCount() == 0) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		// A first child whose top is exactly 0 counts as ready. A missing child, as before the
		// first layout, is taken as ready.
		return refreshableView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	/** An empty list, or one showing the bottom of its last row. */
	@Override
	protected boolean isReadyForPullUp() {
		if (refreshableView.getCount() == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		// The last item must be visible and its bottom within the list height. A last bottom of
		// 1201 in a 1200 px list is not ready.
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last != null && last.getBottom() <= refreshableView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires each time scrolling stops at the end.
		if (scrollLoadEnabled && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
			// No pull revealed the footer, so it is scrolled fully into view here.
			smoothScrollTo(footerHeight);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
