/*
 * Runnable that re-enables touch interception on a PullToRefreshBase and returns its header layout
 * to RESET.
 */
package com.obbetia.qingke.view.pull;

class ResetStateTask implements Runnable {

	final PullToRefreshBase base;

	ResetStateTask(PullToRefreshBase base) {
		this.base = base;
	}

	public void run() {
		base.setInterceptTouchEventEnabled(true);
		base.headerLayout.setState(PullState.RESET);
	}
}
