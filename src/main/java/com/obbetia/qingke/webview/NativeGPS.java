/*
 * Bridges page JavaScript to a GPSQueryHelper. requestLocation stores the callback name and posts
 * LocateTask. startLocate asks the helper, which answers through onLocated, and onLocated calls
 * the stored function by loading a javascript: URL. pickPosition returns the chosen point to the
 * opening activity and finishes it. onDestroy cancels a pending query.
 */
package com.obbetia.qingke.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.obbetia.qingke.helper.GPSQueryHelper;
import com.obbetia.qingke.helper.LocationResultCallback;

/**
 * Location for web pages such as the map of PickPositionActivity: the page asks for the current
 * position and hands the picked one back to the screen that opened it.
 */
public class NativeGPS extends NativePlugin implements LocationResultCallback {
    GPSQueryHelper gpsHelper;
    /**
     * Each request overwrites this, so only the latest page function hears the answer, even an
     * answer to an earlier query.
     */
    String locateCallback;

    /**
     * Locates the device; the page's function jsCallback gets (errCode, lng, lat, coorType).
     */
    @JavascriptInterface
    public void requestLocation(String jsCallback) {
        locateCallback = jsCallback;
        // JS calls arrive on a background thread; the helper needs the UI thread.
        mWebView.post(new LocateTask(this));
    }

    /**
     * Only a FragmentActivity host can locate; with any other context no callback is ever made.
     */
    final void startLocate() {
        Context ctx = mWebView.getContext();
        if (ctx instanceof FragmentActivity) {
            // The helper is created once and reused for later requests.
            if (gpsHelper == null) {
                gpsHelper = new GPSQueryHelper((FragmentActivity) ctx);
            }
            gpsHelper.requestLocation(this);
        }
    }

    @Override
    public void onLocated(int errCode, double lng, double lat, String coorType) {
        if (mWebView != null && locateCallback != null) {
            // errCode, lng and lat are written as plain numbers and coorType is quoted. For
            // example, a callback named f with error 0 at 116.4, 39.9 and type t loads
            // javascript:f(0,116.4,39.9,'t').
            mWebView.loadUrl("javascript:" + locateCallback + "(" + errCode + "," + lng + "," + lat + ",'" + coorType + "')");
        }
    }

    /**
     * The position picked on the page: result OK with extras lng, lat and address, then closes.
     */
    @JavascriptInterface
    public void pickPosition(double lng, double lat, String address) {
        Context ctx = mWebView.getContext();
        // Without an Activity host the pick is dropped.
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            Intent data = new Intent();
            data.putExtra("lng", lng);
            data.putExtra("lat", lat);
            data.putExtra("address", address);
            // The result is set before finish, so the opener's onActivityResult receives it.
            act.setResult(Activity.RESULT_OK, data);
            act.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gpsHelper != null) {
            gpsHelper.cancelQuery(true);
        }
    }
}
