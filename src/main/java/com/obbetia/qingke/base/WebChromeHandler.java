/*
 * Feeds WebView title, progress and geolocation events back into BaseWebViewActivity. Page titles
 * replace the action bar title, progress is stored for ProgressRunnable, and location prompts are
 * answered without asking the user.
 */
package com.obbetia.qingke.base;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obbetia.qingke.module.Log.core.Logger;

class WebChromeHandler extends WebChromeClient {
    final BaseWebViewActivity activity;

    WebChromeHandler(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.debugTagged( activity.tag,"mChromeClient.onReceivedTitle: " + title);
        // Titles apply only when no intent title was given, no load error is pending, and the page
        // title is non-empty.
        if (activity.useWebTitle) {
            if (activity.errorState == 0) {
                if (!TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.debugTagged( activity.tag,"mChromeClient.onProgressChanged: " + newProgress);
        activity.lastProgress = newProgress;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Location goes only to the host of the page this screen opened, and only for this request.
        String host = Uri.parse(origin).getHost();
        // Permission is granted only when both hosts are present and the origin's host equals the
        // host of currentUrl. The final false keeps the answer from being remembered for later
        // requests.
        callback.invoke(origin, host != null && activity.currentUrl != null
                && host.equals(Uri.parse(activity.currentUrl).getHost()), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
