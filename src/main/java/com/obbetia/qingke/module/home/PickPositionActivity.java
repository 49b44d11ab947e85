/*
 * Web-view screen that registers the NativeGPS plugin before the base activity's onCreate runs,
 * then loads the map page and reports a cancelled result by default.
 */
package com.obbetia.qingke.module.home;

import android.os.Bundle;

import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.webview.NativeGPS;

public class PickPositionActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        addNativePlugin(NativeGPS.class);
        super.onCreate(savedInstanceState);
        loadUrl("https://www.maps.example/app/map/index.html");
        // Cancelled unless something sets another result later.
        setResult(RESULT_CANCELED);
    }
}
