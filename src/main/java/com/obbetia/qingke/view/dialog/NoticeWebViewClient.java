/*
 * WebViewClient that decides whether the notice dialog is ever shown. onPageFinished shows it only
 * if no error was reported, the network is up and the dialog still exists. Errors tear down the
 * dialog and WebView references. URLs with the router prefix are handed to OperationManager and
 * close the notice. Both finish and error cancel the pending load timeout.
 */
package com.obbetia.qingke.view.dialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.utils.api.NetworkUtils;

class NoticeWebViewClient extends WebViewClient {

    final WebNoticeDialog noticeDialog;

    /**
     * Set in onPageStarted and used only for the time-cost log.
     */
    private long pageStartTime = 0l;
    /**
     * Reset at each page start, set by onReceivedError and read in onPageFinished, so an error
     * earlier in the same load keeps the dialog from showing.
     */
    private boolean receivedError = false;

    private boolean loadFlag = false;

    NoticeWebViewClient(WebNoticeDialog dialog) {
        noticeDialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("WebNoticeDialog", "onPageStarted.url: " + url);
        pageStartTime = System.currentTimeMillis();
        receivedError = false;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        // The timeout is cancelled whatever the outcome below.
        noticeDialog.handler.removeMessages(LoadTimeoutHandler.MSG_LOAD_WEBVIEW_TIMEOUT);
        Log.d("WebNoticeDialog", "onPageFinished.url: " + url + ", timeCost: "
                + (System.currentTimeMillis() - pageStartTime) + ", mReceivedError:" + receivedError);

        // Any failure drops both references so the dialog never appears. For example, a load that
        // reported an error but still finished ends here.
        if (receivedError || !NetworkUtils.isNetworkAvailable(view.getContext()) || noticeDialog.dialog == null) {
            if (noticeDialog.webView != null) {
                noticeDialog.webView.stopLoading();
                noticeDialog.webView = null;
            }
            noticeDialog.dialog = null;
        } else {
            Log.d("WebNoticeDialog", "finished: " + url);
            // This is the only place the dialog is shown, after its page is ready.
            noticeDialog.dialog.show();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("WebNoticeDialog", "onReceivedError.errorCode: " + errorCode + ", description: " + description
                + ", failingUrl: " + failingUrl);
        // Marks the load as failed and cancels the timeout. A finish callback that follows then
        // takes the failure branch, with dialog already null.
        receivedError = true;
        noticeDialog.handler.removeMessages(LoadTimeoutHandler.MSG_LOAD_WEBVIEW_TIMEOUT);
        if (noticeDialog.webView != null) {
            noticeDialog.webView.stopLoading();
            noticeDialog.webView = null;
        }
        if (noticeDialog.dialog != null) {
            noticeDialog.dialog.dismiss();
            noticeDialog.dialog = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        Log.d("WebNoticeDialog", "shouldOverrideUrlLoading." + url);
        boolean overrideUrl = false;
        // URLs with the router prefix OperationManager parses go to its router instead of loading, and they
        // close the notice. Other URLs load in place because false is returned.
        if (url.contains("zhjt://app.example/")) {
            OperationManager.getInstance().handleRouter(webview.getContext(), url);
            overrideUrl = true;
            // The dialog and webView are cleared only when a dialog exists; the return value does
            // not depend on this.
            if (noticeDialog.dialog != null) {
                noticeDialog.dialog.dismiss();
                noticeDialog.dialog = null;
                noticeDialog.webView = null;
            }
        }
        return overrideUrl;
    }
}
