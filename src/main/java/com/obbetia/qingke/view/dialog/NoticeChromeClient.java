/*
 * Chrome client for the notice WebView. It copies each page console message to the debug log, then
 * falls back to the default handling.
 */
package com.obbetia.qingke.view.dialog;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class NoticeChromeClient extends WebChromeClient {

    final WebNoticeDialog noticeDialog;

    NoticeChromeClient(WebNoticeDialog dialog) {
        noticeDialog = dialog;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("ConsoleMessage", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
