/*
 * Exposes close() to page scripts under the name NativeContainer. It finishes the hosting Activity
 * when the WebView's context is one; otherwise the call does nothing.
 */
package com.obbetia.qingke.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class NativeContainer extends NativePlugin {
    @JavascriptInterface
    public void close(){
        if(mWebView!=null){
            Context ctx = mWebView.getContext();
            if(ctx != null && ctx instanceof Activity) {
                Activity act = (Activity)ctx;
                act.finish();
            }
        }
    }
}
