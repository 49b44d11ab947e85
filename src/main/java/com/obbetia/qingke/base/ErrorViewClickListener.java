/*
 * Click handler for the two buttons of the WebView error page; it chooses its action by the
 * clicked view's id.
 */
package com.obbetia.qingke.base;

import android.text.TextUtils;
import android.view.View;

import com.obbetia.qingke.R;

class ErrorViewClickListener implements View.OnClickListener {
    final BaseWebViewActivity activity;

    ErrorViewClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_error_retry: {
                // Retry reloads only while the activity has a non-empty current URL; otherwise the
                // click does nothing.
                if (!TextUtils.isEmpty(activity.currentUrl)) {
                    activity.webView.reload();
                }
                break;
            }
            case R.id.webview_error_back: {
                // Back is left to the activity's own back handling.
                activity.interceptBack();
                break;
            }
            default: {
                break;
            }
        }
    }
}
