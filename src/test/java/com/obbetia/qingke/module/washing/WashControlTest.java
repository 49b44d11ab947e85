/*
 * Tests WashControlActivity for a wash started through WashStand.startWash. bindService for
 * WashControlService is routed to a real service's binder, so the screen's bind succeeds under
 * Robolectric. The first test opens the screen as the pay screen does and checks the dialog, 45
 * minutes left and the finish-time format. It then moves the wash's start back and sends event 16
 * through JPush, after which the screen must show the done state. The second test reopens with the
 * washer id alone and advances the looper to see the countdown and progress bar move.
 */
package com.obbetia.qingke.module.washing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.home.service.WashControlService;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Laundry;
import backend.Users;
import backend.Washing;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching the wash just paid for: its state from the stand-in, following it as it moves on. */
@RunWith(RobolectricTestRunner.class)
public class WashControlTest {

    Application app;
    Users.User user;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestSession.reset();
        Laundry.reset();
        ShadowDialog.reset();
        app = RuntimeEnvironment.getApplication();
        // Signed in after both resets, so the session and washers start clean for each test.
        user = TestSession.signIn("13900000051");
    }

    private static String text(WashControlActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWashFromTheStandInAndFollowsItToTheEnd() throws Exception {
        // The order id from startWash is passed on as "order_id", as the pay screen would pass it.
        String order = WashStand.startWash(user, "10001", 1).get("orderid").getAsString();
        // Without this mapping Robolectric has no service to connect, so binding to
        // WashControlService would never complete.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WashControlService.class),
                Robolectric.setupService(WashControlService.class).onBind(null));
        // as the pay screen opens it
        Intent intent = new Intent(app, WashControlActivity.class).putExtra("washer_id", "10001").putExtra("wash_mode_id", 1)
                .putExtra("is_first_enter_wash", true).putExtra("is_share", true).putExtra("order_id", order).putExtra("sid", 2);
        WashControlActivity a = Robolectric.buildActivity(WashControlActivity.class, intent).setup().get();

        // ShadowDialog.reset in setUp makes the latest dialog this screen's, and it is already
        // showing when setup returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("洗衣支付成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_title)).getText().toString());
        assertEquals("10001", text(a, R.id.washerIdText));
        // Remaining minutes arrive after setup; 45 is what a mode-1 wash reports at its start.
        TestSession.waitFor(() -> text(a, R.id.remainTimeText).equals("45"));
        assertEquals("洗涤中", text(a, R.id.stateText));
        // The optional prefix before H:MM is allowed, because whether it appears depends on the
        // clock when the test runs.
        assertTrue(text(a, R.id.finishTimeText).matches("预计完成时间：(明天)?\\d+:\\d\\d"));

        // 46 minutes on the wash is done, and the push server says so (event 16) while the app is in front
        Washing.runs.get("10001").startedAt -= 46 * 60000L;
        // The app's package on top makes the push be handled as in front while this screen is
        // open.
        WashStand.tasks(app, app.getPackageName());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                Washing.pushBody("10001", 16));
        app.sendBroadcast(push);
        // The push is handled asynchronously, so the done text is awaited before the remaining and
        // finish texts are checked.
        TestSession.waitFor(() -> text(a, R.id.stateText).equals(a.getString(R.string.wash_laundry_done)));
        assertEquals("0", text(a, R.id.remainTimeText));
        assertEquals(a.getString(R.string.wash_to_refresh), text(a, R.id.finishTimeText));
    }

    @Test
    public void theScreenOpenedAgainFromHomeMovesOnWithTheWash() throws Exception {
        String order = WashStand.startWash(user, "10001", 1).get("orderid").getAsString();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WashControlService.class),
                Robolectric.setupService(WashControlService.class).onBind(null));
        ActivityController<WashControlActivity> paid = Robolectric.buildActivity(WashControlActivity.class,
                new Intent(app, WashControlActivity.class).putExtra("washer_id", "10001").putExtra("order_id", order)).setup();
        TestSession.waitFor(() -> text(paid.get(), R.id.remainTimeText).equals("45"));
        paid.get().onBackPressed();
        // The first screen is fully destroyed, so the second one cannot take its state from it.
        paid.pause().stop().destroy();

        // home's washer item opens it with the washer id alone
        WashControlActivity again = Robolectric.buildActivity(WashControlActivity.class,
                new Intent(app, WashControlActivity.class).putExtra("washer_id", "10001")).setup().get();
        TestSession.waitFor(() -> text(again, R.id.remainTimeText).equals("45"));
        View bar = again.findViewById(R.id.progressView);
        // The bar's width before time passes, to compare against after the looper advances.
        int width = bar.getLayoutParams().width;
        // Runs the main looper 66 s ahead, past a whole minute: the remaining time drops from 45
        // to 44 and the bar widens.
        ShadowLooper.idleMainLooper(66, TimeUnit.SECONDS);
        assertEquals("44", text(again, R.id.remainTimeText));
        assertTrue(bar.getLayoutParams().width > width);
    }
}
