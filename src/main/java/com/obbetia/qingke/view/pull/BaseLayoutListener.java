/*
 * One-shot layout callback: after the first global layout pass it has PullToRefreshBase resize its
 * loading views, then unregisters itself.
 */
package com.obbetia.qingke.view.pull;

import android.view.ViewTreeObserver;

class BaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PullToRefreshBase base;

	BaseLayoutListener(PullToRefreshBase base) {
		this.base = base;
	}

	@Override
	public void onGlobalLayout() {
		base.refreshLoadingViewsSize();
		base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
