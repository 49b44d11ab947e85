/*
 * Builds and loads a web notice dialog. show(Context) picks the URL from OperationManager and
 * WebCacheStore. show(String, Context) builds a Dialog with a WebView, attaches the native bridges
 * and page callbacks, and starts a time-stamped load. The dialog is not shown here:
 * NoticeWebViewClient shows it when the page finishes, and LoadTimeoutHandler drops it if it is
 * not showing after 20 seconds. WebCallHandler resizes or closes it when the page asks. The helper
 * classes share state through the package-private dialog, webView and size fields.
 */
package com.obbetia.qingke.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp.OperationPosition;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.prefs.WebCacheStore;
import com.obbetia.qingke.utils.DisplayUtils;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.utils.api.UrlSigner;
import com.obbetia.qingke.webview.NativeEnvironment;
import com.obbetia.qingke.webview.NativePlugin;

import java.util.Calendar;

public class WebNoticeDialog {

    /** 通知类型 */
    private int noticeType;
    /** DialogManager's priority; a higher one is not replaced by a lower one. */
    private int priority;
    /**
     * Set to null by the helper classes when a notice ends or fails, so null means no notice is in
     * progress.
     */
    Dialog dialog;
    WebView webView;
    ImageView closeButton;
    WebCacheStore noticeStore;
    LoadTimeoutHandler handler = null;
    /**
     * Window size limits from show: 90% of screen height and full screen width. WebCallHandler
     * clamps page-requested sizes to them.
     */
    int dialogHeight;
    int dialogWidth;

    Context context;

    public WebNoticeDialog(Context ctx) {
        Log.d("WebNoticeDialog", "onCreate");
        context = ctx;
        // One timeout handler is created here and reused by every show call. Handler's no-argument
        // constructor needs a Looper on the calling thread.
        handler = new LoadTimeoutHandler(this);
    }

    public void dismissDialog() {
        // Does not stop the WebView load or cancel the timeout.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void show(final Context ctx) {
        // Nothing is built without a network connection.
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            Log.w("WebNoticeDialog", "showWebNotice.network invalid");
            return;
        }
        OperationPosition info = OperationManager.getInstance().getAvailableOp(3);
        noticeStore = new WebCacheStore(ctx);
        // With no operation, or a URL that WebCacheStore reports as not due, the call ends with
        // only a warning log.
        if (info == null || !noticeStore.isShowDue(info.url)) {
            Log.w("WebNoticeDialog", "showWebNotice.WebViewInfoResp is invalid.");
            return;
        } else {

            show(info.url, ctx);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void show(final String url, final Context ctx) {
        Log.d("WebNoticeDialog", "showWebNotice." + url);
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            Log.w("WebNoticeDialog", "showWebNotice.network invalid");
            return;
        }
        // A notice already in progress is stopped and dismissed before a new one is built, so only
        // one dialog is tracked at a time.
        if (dialog != null) {
            webView.stopLoading();
            dialog.dismiss();
            dialog = null;
        }

        noticeStore = new WebCacheStore(ctx);
        dialog = new Dialog(ctx, R.style.dialog_noframe);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not dismiss it; the close button and page messages do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_commom_web_notice_dialog);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a 1920 by 1080 screen gives a window 1728 high and 1080 wide.
        dialogHeight = (int) (DisplayUtils.getScreenHeight(ctx) * 0.9);
        dialogWidth = DisplayUtils.getScreenWidth(ctx);
        attributes.height = dialogHeight;
        attributes.width = dialogWidth;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.invoice_dialog_anim_style);
        closeButton = (ImageView)dialog.findViewById(R.id.iv_web_dialog_close);

        closeButton.setOnClickListener(new CloseClickListener(this));

        webView = (WebView)dialog.findViewById(R.id.wv_web_dialog);

        // Page scripts can reach the interfaces added below only with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setBuiltInZoomControls(false);

        NativePlugin.newInstance(NativeEnvironment.class, url).attachTo(webView);
        // The container is exposed to page scripts under the name NativeContainer.
        webView.addJavascriptInterface(new NoticeNativeContainer(this, ctx, webView, url), "NativeContainer");

        // 设置margin
        final int marginHalfHeight = DisplayUtils.dpToPx(ctx, 100);
        final int marginHalfWidth = DisplayUtils.dpToPx(ctx, 40);

        // The WebView is inset by 100 dp top and bottom and 40 dp on each side. At 3x density in a
        // 1728 by 1080 window, that gives 1128 by 840.
        RelativeLayout.LayoutParams wLayoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
        wLayoutParams.height = attributes.height - marginHalfHeight * 2;
        wLayoutParams.width = attributes.width - marginHalfWidth * 2;
        webView.setLayoutParams(wLayoutParams);

        // Page callbacks are set before loadUrl, so onPageStarted and onPageFinished see this
        // load.
        webView.setWebViewClient(new NoticeWebViewClient(this));

        webView.setWebChromeClient(new NoticeChromeClient(this));

        // The URL goes through UrlSigner.appendParams with key t and the current time in
        // milliseconds before loading.
        webView.loadUrl(UrlSigner.appendParams(url, "t", Calendar.getInstance().getTimeInMillis()));

        // Posted after loadUrl. If neither finish nor error cancels it within 20000 ms,
        // LoadTimeoutHandler drops a dialog that is not yet showing.
        handler.sendEmptyMessageDelayed(LoadTimeoutHandler.MSG_LOAD_WEBVIEW_TIMEOUT, 20 * 1000);
    }

    public WebView getWebView() {
        return webView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void cancelLoadTimeout() {
        // Removes only a pending timeout; the load itself continues.
        if (handler != null)
            handler.removeMessages(LoadTimeoutHandler.MSG_LOAD_WEBVIEW_TIMEOUT);
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
