package com.obbetia.qingke.view.pull;

class RequestLayoutTask implements Runnable {

	final PullToRefreshBase base;

	RequestLayoutTask(PullToRefreshBase ptrbase) {
		base = ptrbase;
	}

	public void run() {
		base.requestLayout();
	}
}
