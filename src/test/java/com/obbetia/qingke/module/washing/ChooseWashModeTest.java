/*
 * Tests ChooseWashModeActivity for a washer the user has just locked. open builds the launch
 * intent from the lock response's lock_time_ttl and lock_time_total, then waits for the mode
 * grid's adapter, because modes are loaded after setup. The ActivityController is kept in a field
 * so tests can drive back-press, destruction and recreation. The unlock request must be sent when
 * the user leaves, but not when the screen is rebuilt. A lock that runs out must close the screen
 * and free the washer.
 */
package com.obbetia.qingke.module.washing;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.washing.activity.ChoosePayModeActivity;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Laundry;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a wash mode while the washer is locked: the modes, the lock countdown, leaving, the lock's end. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWashModeTest {

    Application app;
    Users.User user;
    /**
     * Kept across calls so a test can pause, stop, destroy or recreate the same activity that open
     * created.
     */
    ActivityController<ChooseWashModeActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestSession.reset();
        Laundry.reset();
        app = RuntimeEnvironment.getApplication();
        // Every test signs in the same number afresh, because TestSession.reset cleared the
        // session just before.
        user = TestSession.signIn("13900000021");
    }

    /** Opens the screen as the home list does after the stand-in locked the washer (lock_time_ttl, lock_time_total). */
    private ChooseWashModeActivity open(JsonObject lock) {
        Intent intent = new Intent(app, ChooseWashModeActivity.class).putExtra("washer_id", "10001")
                .putExtra("lock_time", lock.get("lock_time_ttl").getAsInt())
                .putExtra("lock_total_time", lock.get("lock_time_total").getAsInt());
        controller = Robolectric.buildActivity(ChooseWashModeActivity.class, intent).setup();
        ChooseWashModeActivity a = controller.get();
        GridView grid = (GridView) a.findViewById(R.id.wash_mode_select);
        // The grid gets its adapter only once modes arrive; an earlier read would find none.
        TestSession.waitFor(() -> grid.getAdapter() != null);
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void modesShowWithTheLockCountdownAndATapOpensThePayScreen() throws Exception {
        ChooseWashModeActivity a = open(WashStand.lock(user, "10001"));
        assertEquals("10001", text(a.getWindow().getDecorView(), R.id.washer_id));
        String clock = text(a.getWindow().getDecorView(), R.id.wash_mode_progress_count);
        // A 300 s lock shows 05:00, or 04:59 if the countdown ticked once before the read.
        assertTrue(clock, clock.equals("05:00") || clock.equals("04:59"));
        ProgressBar bar = (ProgressBar) a.findViewById(R.id.wash_mode_progress_bar);
        // The bar's maximum is lock_total_time, 300 here.
        assertEquals(300, bar.getMax());

        GridView grid = (GridView) a.findViewById(R.id.wash_mode_select);
        assertEquals(4, grid.getAdapter().getCount());
        // getView(1, null, grid) builds a fresh cell for the second mode; its click handler is the
        // one the grid would use.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("快速洗", text(cell, R.id.item_wash_mode_mode_name));
        // 300 hundredths is shown as 3.00 for both cash and coins.
        assertEquals("3.00元 / 青币3.00", text(cell, R.id.item_wash_mode_price));
        assertEquals("约25分钟", text(cell, R.id.item_wash_mode_desc));

        cell.findViewById(R.id.item_wash_mode_layout).performClick();
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10001", pay.getStringExtra("washer_id"));
        // The cell at position 1 carries mode id 2 and 300 coins into the pay screen's extras.
        assertEquals(2, pay.getIntExtra("wash_mode_id", 0));
        assertEquals(300, pay.getIntExtra("qb_coin", 0));
        assertTrue(pay.getBooleanExtra("is_new_lock_cyc", false));
    }

    @Test
    public void leavingWithoutPayingUnlocksTheWasher() throws Exception {
        ChooseWashModeActivity a = open(WashStand.lock(user, "10001"));
        assertEquals(Laundry.LOCKED, Laundry.get().washer("10001").ws_show_code);
        // Back-press followed by full teardown is what leaving looks like; the unlock request and
        // the washer's return to IDLE are both awaited, since they happen asynchronously.
        a.onBackPressed();
        controller.pause().stop().destroy();
        TestSession.waitFor(() -> Backend.get().received.contains("qk.app.qkier.com/washer/book/unlock"));
        TestSession.waitFor(() -> Laundry.get().washer("10001").ws_show_code == Laundry.IDLE);
    }

    @Test
    public void turningTheDeviceKeepsTheWasherHeld() throws Exception {
        open(WashStand.lock(user, "10001"));
        // Records the request count, so only requests made during recreation are checked below.
        int before = Backend.get().received.size();
        // recreate destroys and rebuilds the activity; that destroy must not unlock, unlike the
        // one after back-press.
        controller.recreate();
        GridView grid = (GridView) controller.get().findViewById(R.id.wash_mode_select);
        TestSession.waitFor(() -> grid.getAdapter() != null);
        List<String> since = Backend.get().received.subList(before, Backend.get().received.size());
        assertFalse(since.toString(), since.contains("qk.app.qkier.com/washer/book/unlock"));
        assertEquals(Laundry.LOCKED, Laundry.get().washer("10001").ws_show_code);
    }

    @Test
    public void theLockRunningOutClosesTheScreenAndFreesTheWasher() throws Exception {
        WashStand.lock(user, "10001");
        // the lock has 2 s left: locking again answers the time it has
        Laundry.get().washers.get("10001").lockUntil = System.currentTimeMillis() + 2000;
        // With the lock set to end 2 s from now, the second lock's ttl is about 2, so the screen's
        // countdown ends well within waitFor.
        ChooseWashModeActivity a = open(WashStand.lock(user, "10001"));
        TestSession.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.wash_control_qrcode_time_out), ShadowToast.getTextOfLatestToast());
        // The progress bar ends at 0 when the countdown finishes.
        assertEquals(0, ((ProgressBar) a.findViewById(R.id.wash_mode_progress_bar)).getProgress());
        // the screen's clock may end within the lock's last second; the stand-in frees the washer at the lock's end
        TestSession.waitFor(() -> Laundry.get().washer("10001").ws_show_code == Laundry.IDLE);
    }
}
