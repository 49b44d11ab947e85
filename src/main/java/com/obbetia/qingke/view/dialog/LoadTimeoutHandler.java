/*
 * Receives the 20-second load timeout posted by WebNoticeDialog.show. NoticeWebViewClient removes
 * that message when the page finishes or fails, so it fires only for a load still pending.
 */
package com.obbetia.qingke.view.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoadTimeoutHandler extends Handler {

    /** 处理webView加载超时 */
    protected static final int MSG_LOAD_WEBVIEW_TIMEOUT = 1;

    final WebNoticeDialog noticeDialog;

    LoadTimeoutHandler(WebNoticeDialog dialog) {
        noticeDialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_LOAD_WEBVIEW_TIMEOUT:
            Log.d("WebNoticeDialog", "handleMessage.MSG_LOAD_WEBVIEW_TIMEOUT");
            // A dialog already showing is left alone. One still waiting for its page is dropped
            // and its load is stopped.
            if (noticeDialog.dialog != null && !noticeDialog.dialog.isShowing()) {
                noticeDialog.dialog = null;
                noticeDialog.webView.stopLoading();
                noticeDialog.webView = null;
            }
            break;
        }
    }
}
