/*
 * Calls the page's global onShareComplete through a javascript: URL, on the web view that the
 * listener's environment holds.
 */
package com.obbetia.qingke.webview;

/**
 * Posted to the web view when a share completes: tells the page on the UI thread.
 */
class CardItemClickListener implements Runnable {
    final ShareActionListener listener;

    CardItemClickListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.environment.mWebView.loadUrl("javascript:onShareComplete()");
    }
}
