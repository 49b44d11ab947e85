/*
 * Calls the page's global onShareCancel through a javascript: URL, on the web view that the
 * listener's environment holds.
 */
package com.obbetia.qingke.webview;

/**
 * Posted to the web view when a share is cancelled: tells the page on the UI thread.
 */
class BindDismissListener implements Runnable {
    final ShareActionListener listener;

    BindDismissListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.environment.mWebView.loadUrl("javascript:onShareCancel()");
    }
}
