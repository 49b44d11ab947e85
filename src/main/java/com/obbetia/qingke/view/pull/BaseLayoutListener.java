package com.obbetia.qingke.view.pull;

import android.view.ViewTreeObserver;

class BaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PullToRefreshBase base;

	BaseLayoutListener(PullToRefreshBase ptrbase) {
		base = ptrbase;
	}

	@Override
	public void onGlobalLayout() {
		base.refreshLoadingViewsSize();
		base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
