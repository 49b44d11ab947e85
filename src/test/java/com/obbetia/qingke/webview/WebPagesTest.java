package com.obbetia.qingke.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.module.home.PickPositionActivity;
import com.obbetia.qingke.module.leftmenu.help.HelpActivity;
import com.obbetia.qingke.module.leftmenu.hitch.activity.WebHitchActivity;
import com.obbetia.qingke.module.leftmenu.mywallet.activity.MyWalletActivity;
import com.obbetia.qingke.operation.OperationManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens load their pages with the JS bridge registered; the bridge answers with the app's values. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview_content));
    }

    @Test
    public void messageCentreLoadsWithTheBridgeAndFollowsItsRouter() throws Exception {
        Users.User user = TestSession.signIn("13800000021");
        // as the home screen opens the message centre
        Intent intent = new Intent(app, BaseWebViewActivity.class);
        intent.putExtra("webview_title", "消息中心");
        intent.putExtra("webview_url", "https://www.washapp.example/app/message/");
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();

        assertEquals("https://www.washapp.example/app/message/", web(page).getLastLoadedUrl());
        NativeEnvironment env = (NativeEnvironment) web(page).getJavascriptInterface("NativeEnvironment");
        assertEquals("android", env.getOS());
        assertEquals(user.uid, env.getUID());
        assertEquals(user.token, env.getAccessToken());
        assertEquals(1, env.getVersionCode());
        assertEquals(user.uid, new JSONObject(env.getUserInfo()).getString("uid"));
        env.putValueForKey("seen", "3");
        assertEquals("3", env.getValueForKey("seen"));

        env.gotoSomeWhere("zhjt://app.example/wallet");
        TestSession.waitFor(() -> true);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((NativeContainer) web(page).getJavascriptInterface("NativeContainer")).close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpHitchAndOpPagesLoadTheirUrls() {
        Users.User user = TestSession.signIn("13800000022");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("https://www.help-center.example/app/helpandfeedback/", web(help).getLastLoadedUrl());
        assertNotNull(web(help).getJavascriptInterface("NativeEnvironment"));

        WebHitchActivity hitch = Robolectric.buildActivity(WebHitchActivity.class).setup().get();
        assertTrue(web(hitch).getLastLoadedUrl().endsWith("showOrderPage.do?uid=" + user.uid));
        assertNotNull(web(hitch).getJavascriptInterface("NativeContainer"));

        // an op whose router opens a page inside the app
        assertTrue(OperationManager.getInstance().handleRouter(help,
                "zhjt://app.example/webin?url=https%3A%2F%2Fop.example%2Fact%3Fid%3D7&title=%E6%B4%BB%E5%8A%A8"));
        Intent opIntent = shadowOf(app).getNextStartedActivity();
        BaseWebViewActivity op = Robolectric.buildActivity(BaseWebViewActivity.class, opIntent).setup().get();
        assertEquals("https://op.example/act?id=7", web(op).getLastLoadedUrl());
        assertEquals("活动", ((android.widget.TextView) op.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void pickPositionLocatesAndReturnsThePickedPlace() {
        TestSession.signIn("13800000023");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5);
        fix.setLatitude(31.25);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<PickPositionActivity> c = Robolectric.buildActivity(PickPositionActivity.class,
                new Intent(app, PickPositionActivity.class)).setup();
        PickPositionActivity pick = c.get();
        assertEquals("https://www.maps.example/app/map/index.html", web(pick).getLastLoadedUrl());
        // the map page asks for the web location: granted to it, for this request only
        boolean[] answer = new boolean[2];
        web(pick).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.maps.example/",
                (origin, allow, retain) -> { answer[0] = allow; answer[1] = retain; });
        assertTrue(answer[0] && !answer[1]);
        NativeGPS gps = (NativeGPS) web(pick).getJavascriptInterface("NativeGPS");
        gps.requestLocation("onLocated");
        TestSession.waitFor(() -> web(pick).getLastLoadedUrl().startsWith("javascript:onLocated("));
        assertTrue(web(pick).getLastLoadedUrl(), web(pick).getLastLoadedUrl().startsWith("javascript:onLocated(0,121.5,31.25,"));

        gps.pickPosition(121.5, 31.25, "某某路1号");
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("某某路1号", shadowOf(pick).getResultIntent().getStringExtra("address"));
    }
}
