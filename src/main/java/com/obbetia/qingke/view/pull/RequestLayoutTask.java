/*
 * Runnable that asks a PullToRefreshBase for a fresh layout pass when run.
 */
package com.obbetia.qingke.view.pull;

class RequestLayoutTask implements Runnable {

	final PullToRefreshBase base;

	RequestLayoutTask(PullToRefreshBase base) {
		this.base = base;
	}

	public void run() {
		base.requestLayout();
	}
}
