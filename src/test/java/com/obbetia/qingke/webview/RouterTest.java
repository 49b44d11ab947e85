package com.obbetia.qingke.webview;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.OperationPositionRouterData;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponActivity;
import com.obbetia.qingke.operation.OperationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The router lookup behind gotoSomeWhere and the ops: assets/router.json names to screens. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void routerNamesOpenTheirScreensWithTheirParams() {
        TestSession.reset();
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.setupActivity(Activity.class);
        assertTrue(OperationManager.getInstance().handleRouter(page, "zhjt://app.example/coupon?from=web&n=%E4%B8%80"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("web", i.getStringExtra("from"));
        assertEquals("一", i.getStringExtra("n"));

        assertFalse(OperationManager.getInstance().handleRouter(page, "zhjt://app.example/nosuchscreen"));
        assertFalse(OperationManager.getInstance().handleRouter(page, "zhjt://app.example/webin"));
        assertFalse(OperationManager.getInstance().handleRouter(page, "https://elsewhere.example/coupon"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void everyRouterEntryIsADeclaredScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OperationPositionRouterData data = new com.google.gson.Gson().fromJson(
                new InputStreamReader(app.getAssets().open("router.json"), "UTF-8"), OperationPositionRouterData.class);
        assertTrue(data.router.containsKey("home"));
        for (Map.Entry<String, OperationPositionRouterData.RouterTarget> e : data.router.entrySet()) {
            ComponentName c = new ComponentName(e.getValue().pkgName, e.getValue().clzName);
            assertNotNull(e.getKey(), app.getPackageManager().getActivityInfo(c, 0));
        }
    }
}
