/*
 * Runnable that re-enables touch interception on a PullToRefreshBase and returns its footer layout
 * to RESET.
 */
package com.obbetia.qingke.view.pull;

class ResetInterceptTask implements Runnable {

	final PullToRefreshBase base;

	ResetInterceptTask(PullToRefreshBase base) {
		this.base = base;
	}

	public void run() {
		base.setInterceptTouchEventEnabled(true);
		base.footerLayout.setState(PullState.RESET);
	}
}
