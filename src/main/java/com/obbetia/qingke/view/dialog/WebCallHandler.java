/*
 * Applies layout requests to the notice dialog; message codes and the WebView come from
 * NoticeNativeContainer. setSize and setRatio resize the WebView within the dialog bounds computed
 * in WebNoticeDialog.show, then call closeBtnAdapt with the final size. setFullScreen grows the
 * dialog window to the whole screen and hides the close button. close dismisses the dialog. Every
 * case does nothing once the dialog field is null.
 */
package com.obbetia.qingke.view.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.DisplayUtils;

class WebCallHandler extends Handler {

    final NoticeNativeContainer container;

    WebCallHandler(NoticeNativeContainer c) {
        container = c;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case NoticeNativeContainer.CALL_setSize:
            // arg1 holds the width and arg2 the height; both are used as layout sizes in pixels
            // without conversion.
            final int width = msg.arg1;
            final int height = msg.arg2;
            Log.d("WebNoticeDialog", "CALL_setSize.before. " + height + ":" + width);
            if (container.noticeDialog.dialog != null) {
                // Each side is capped separately at the dialog size. For example, 1200 by 800 in a
                // 1080-wide, 1728-high dialog gives 1080 by 800, which can change the aspect
                // ratio.
                int nowHeight = height > container.noticeDialog.dialogHeight ? container.noticeDialog.dialogHeight
                        : height;
                int nowWidth = width > container.noticeDialog.dialogWidth ? container.noticeDialog.dialogWidth : width;
                RelativeLayout.LayoutParams wLayoutParams = (RelativeLayout.LayoutParams)container.mWebView.getLayoutParams();
                wLayoutParams.width = nowWidth;
                wLayoutParams.height = nowHeight;
                container.mWebView.setLayoutParams(wLayoutParams);
                // The close button is repositioned for the new size after the WebView is resized.
                container.closeBtnAdapt(nowWidth, nowHeight);
            }
            break;
        case NoticeNativeContainer.CALL_setRatio:
            final int ratioW = msg.arg1;
            final int ratioH = msg.arg2;
            Log.d("WebNoticeDialog", "setRatio. " + ratioH + "/" + ratioW);
            // A zero on either side would give a zero or infinite ratio, so such requests are
            // ignored.
            if (container.noticeDialog.dialog != null && ratioW != 0 && ratioH != 0) {
                RelativeLayout.LayoutParams wLayoutParams = (RelativeLayout.LayoutParams)container.mWebView.getLayoutParams();
                // Height follows the ratio at the current width; for example, width 840 with ratio
                // 4:3 (W:H) gives 630. The result is then clamped to the dialog size.
                wLayoutParams.height = (int) ((double) ratioH / ratioW * wLayoutParams.width);
                // Width keeps its current value; only the clamp below can lower it.
                if (wLayoutParams.height > container.noticeDialog.dialogHeight)
                    wLayoutParams.height = container.noticeDialog.dialogHeight;
                if (wLayoutParams.width > container.noticeDialog.dialogWidth)
                    wLayoutParams.width = container.noticeDialog.dialogWidth;
                container.mWebView.setLayoutParams(wLayoutParams);
                container.closeBtnAdapt(wLayoutParams.width, wLayoutParams.height);
            }
            break;
        case NoticeNativeContainer.CALL_setFullScreen:
            int nowHeight = DisplayUtils.getScreenHeight(container.noticeDialog.context);
            int nowWidth  = DisplayUtils.getScreenWidth(container.noticeDialog.context);
            Log.d("WebNoticeDialog", "setRatio. " + nowHeight + "/" + nowWidth);
            // A zero screen size from DisplayUtils skips the request.
            if (container.noticeDialog.dialog != null && nowWidth != 0 && nowHeight != 0) {
                // The window is resized to the full screen, replacing the 90% height set in show.
                Window window = container.noticeDialog.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.height = nowHeight;
                attributes.width = nowWidth;
                container.noticeDialog.dialog.getWindow().setAttributes(attributes);

                // Hiding the close button and zeroing the container padding lets the WebView match
                // the window size set above.
                container.noticeDialog.dialog.findViewById(R.id.iv_web_dialog_close).setVisibility(View.GONE);
                container.noticeDialog.dialog.findViewById(R.id.llyt_web_dialog_container).setPadding(0,0,0,0);

                RelativeLayout.LayoutParams wLayoutParams = (RelativeLayout.LayoutParams) container.mWebView.getLayoutParams();
                wLayoutParams.width = attributes.width;
                wLayoutParams.height = attributes.height;
                container.mWebView.setLayoutParams(wLayoutParams);
            }
            break;
        case NoticeNativeContainer.CALL_close:
            // Clears the container's WebView reference, while WebNoticeDialog.webView keeps its
            // own.
            if (container.noticeDialog.dialog != null) {
                container.noticeDialog.dialog.dismiss();
                container.noticeDialog.dialog = null;
                container.mWebView = null;
            }
            break;
        }
    }
}
