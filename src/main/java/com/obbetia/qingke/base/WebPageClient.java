/*
 * Switches the screen between the WebView and an error view as pages load. onPageStarted clears
 * the error state and shows progress, and onReceivedError marks the failure, hides the WebView and
 * blanks its page. onPageFinished hides progress and shows whichever view errorState calls for.
 */
package com.obbetia.qingke.base;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.Log.core.Logger;

class WebPageClient extends WebViewClient {
    final BaseWebViewActivity activity;

    WebPageClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debugTagged( activity.tag,"onPageFinished." + url);
        activity.hideProgress();
        if (activity.errorState != 0) {
            // A ViewStub can be inflated only once, so the inflated view is kept in errorView and
            // reused on later errors.
            if (activity.errorView == null) {
                ViewStub errStub = (ViewStub) activity.findViewById(R.id.webview_error_stub);
                activity.errorView = errStub.inflate();
                activity.errorView.findViewById(R.id.webview_error_retry).setOnClickListener(activity.errorClickListener);
                activity.errorView.findViewById(R.id.webview_error_back).setOnClickListener(activity.errorClickListener);
            }
            activity.errorView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debugTagged( activity.tag,"onPageStarted.url: " + url);
        activity.showProgress();
        activity.errorState = 0;
        if (activity.errorView != null) {
            activity.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debugTagged( activity.tag,"onReceivedError." + failingUrl);
        Logger.debugTagged( activity.tag,"onReceivedError." + errorCode + ", " + description);
        activity.hideProgress();
        activity.errorState = 1;
        view.stopLoading();
        view.setVisibility(View.GONE);
        // This javascript URL empties the document body in the WebView, so nothing of the failed
        // page remains when the view is shown again.
        view.loadUrl("javascript:document.body.innerHTML=\"\"");
    }

}
