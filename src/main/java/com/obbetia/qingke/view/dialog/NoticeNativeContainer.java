/*
 * Exposes methods that page JavaScript calls to size, close and schedule a notice dialog owned by
 * noticeDialog. The size getters read the dialog window's layout attributes directly. setSize,
 * setRatio, setFullScreen and close only queue a message carrying one of the codes below for
 * WebCallHandler, which does the view work. closeBtnAdapt places the close button for a given page
 * height. setShowNext writes the store straight from the calling thread.
 */
package com.obbetia.qingke.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obbetia.qingke.utils.DisplayUtils;

/**
 * Bridge called from page JavaScript. Such calls run on a WebView background thread, so view
 * changes are posted to mWebCallHandler, which is built here on the UI thread by show(url, ctx).
 */
class NoticeNativeContainer {
    /**
     * The owner whose dialog, closeButton, dialogHeight, context and noticeStore fields every
     * method here reads.
     */
    final WebNoticeDialog noticeDialog;

    /**
     * Message codes for the calls WebCallHandler carries out.
     */
    static final int CALL_setSize = 0;
    static final int CALL_setRatio = 1;
    static final int CALL_close = 3;
    static final int CALL_setFullScreen = 4;

    /** 将JS调用转到Handler所在线程处理 */
    private Handler mWebCallHandler;
    /**
     * Set once in the constructor. When it is null or empty, setShowNext stores nothing.
     */
    private String mStartUrl;

    WebView mWebView;

    /**
     * ctx is not used here. The handler is created before the fields are set, but messages only
     * read them when they run.
     */
    NoticeNativeContainer(WebNoticeDialog dialog, final Context ctx, WebView webView, String startUrl) {
        noticeDialog        = dialog;
        mWebCallHandler     = new WebCallHandler(this);
        this.mWebView       = webView;
        this.mStartUrl      = startUrl;
    }

    /**
     * Fits the close button into the gap above the resized page, where margin is half the unused
     * dialog height. For example, a 1728 px dialog and a 1200 px page give 264 px. From 100 dp up
     * the button is fixed at 50 dp, placed 50 dp down. Between 60 and 100 dp it keeps its size at
     * margin - 50 dp down. Between 20 and 60 dp it shrinks to margin - 10 dp. Below that it fills
     * the margin.
     */
    final void closeBtnAdapt(int nowWidth, int nowHeight) {
        // Changes the button's existing LayoutParams and then sets them back, which requests a new
        // layout with the change.
        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams)noticeDialog.closeButton
                .getLayoutParams();
        // A page taller than the dialog gives a negative margin. That lands in the last branch and
        // zeroes the button: dialogHeight 1728 and nowHeight 1800 give -36.
        int margin = (noticeDialog.dialogHeight - nowHeight) / 2;
        if (margin < DisplayUtils.dpToPx(noticeDialog.context, 100)) {
            // At density 3 the bounds are 300 and 180 px. A margin of 264 px gives topMargin 264 -
            // 150 = 114 and leaves the width and height as the last call set them. A margin of
            // exactly 180 px falls to the next branch, because the test is strict.
            if (margin > DisplayUtils.dpToPx(noticeDialog.context, 60)) {
                closeLayoutParams.topMargin = margin - DisplayUtils.dpToPx(noticeDialog.context, 50);
                noticeDialog.closeButton.setLayoutParams(closeLayoutParams);
            } else if (margin > DisplayUtils.dpToPx(noticeDialog.context, 20)) {
                // At density 3 a margin of 120 px gives topMargin 30 and a 90 x 90 px button.
                closeLayoutParams.topMargin = DisplayUtils.dpToPx(noticeDialog.context, 10);
                closeLayoutParams.height = margin - DisplayUtils.dpToPx(noticeDialog.context, 10);
                closeLayoutParams.width =  margin - DisplayUtils.dpToPx(noticeDialog.context, 10);
                noticeDialog.closeButton.setLayoutParams(closeLayoutParams);
            } else {
                closeLayoutParams.topMargin = DisplayUtils.dpToPx(noticeDialog.context, 0);
                // At density 3 a margin of 50 px keeps a 50 x 50 px button, while 20 px is under
                // 30 and collapses it.
                closeLayoutParams.height = margin;
                closeLayoutParams.width = margin;
                // Below 10 dp the button collapses to zero size.
                if (closeLayoutParams.height < DisplayUtils.dpToPx(noticeDialog.context, 10)) {
                    closeLayoutParams.height = 0;
                    closeLayoutParams.width = 0;
                }
                noticeDialog.closeButton.setLayoutParams(closeLayoutParams);
            }
        } else {
            // Only this branch restores the 50 dp size, so a button shrunk by an earlier call
            // grows back only once the margin reaches 100 dp.
            closeLayoutParams.topMargin = DisplayUtils.dpToPx(noticeDialog.context, 50);
            closeLayoutParams.height = DisplayUtils.dpToPx(noticeDialog.context, 50);
            closeLayoutParams.width = DisplayUtils.dpToPx(noticeDialog.context, 50);
            noticeDialog.closeButton.setLayoutParams(closeLayoutParams);
        }
    }

    /**
     * Returns 0 when there is no dialog window.
     */
    @JavascriptInterface
    public int getWidth() {
        int width = 0;
        if (noticeDialog.dialog != null && noticeDialog.dialog.getWindow() != null) {
            // This is the width the window's LayoutParams was last given. It can be MATCH_PARENT
            // (-1) or WRAP_CONTENT (-2) instead of a pixel count.
            width = noticeDialog.dialog.getWindow().getAttributes().width;
        }
        return width;
    }

    @JavascriptInterface
    public int getHeight() {
        int height = 0;
        if (noticeDialog.dialog != null && noticeDialog.dialog.getWindow() != null) {
            // Same source and same possible MATCH_PARENT or WRAP_CONTENT values as getWidth.
            height = noticeDialog.dialog.getWindow().getAttributes().height;
        }
        return height;
    }

    /**
     * Calls with no dialog are dropped here. The handler checks again, because the dialog can go
     * away before the message runs.
     */
    @JavascriptInterface
    public void setSize(int width, int height) {
        if (noticeDialog.dialog != null) {
            // Width travels in arg1 and height in arg2, so nothing is allocated. obtainMessage
            // reuses pooled messages.
            Message msg = mWebCallHandler.obtainMessage(CALL_setSize, width, height);
            mWebCallHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void setRatio(int ratioWidth, int ratioHeight) {
        if (noticeDialog.dialog != null) {
            // The ratio's width term rides in arg1 and its height term in arg2.
            Message msg = mWebCallHandler.obtainMessage(CALL_setRatio, ratioWidth, ratioHeight);
            mWebCallHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void setFullScreen() {
        if (noticeDialog.dialog != null) {
            // There are no arguments; the message code alone selects the action.
            Message msg = mWebCallHandler.obtainMessage(CALL_setFullScreen);
            mWebCallHandler.sendMessage(msg);
        }
    }

    /**
     * Writes the store directly from the bridge thread, keyed by the starting URL rather than the
     * current page, in the noticeStore that show(url, ctx) creates.
     */
    @JavascriptInterface
    public void setShowNext(long millis) {
        Log.d("WebNoticeDialog", "setShowNext." + millis);
        // Without a starting URL there is no key to store the time under, so the call is dropped.
        if (!TextUtils.isEmpty(mStartUrl))
            noticeDialog.noticeStore.setNextShowTime(mStartUrl, millis);
    }

    @JavascriptInterface
    public void close() {
        if (noticeDialog.dialog != null) {
            // Close is queued too, so it runs after any resize messages already sent, in send
            // order.
            Message msg = mWebCallHandler.obtainMessage(CALL_close);
            mWebCallHandler.sendMessage(msg);
        }
    }

}
