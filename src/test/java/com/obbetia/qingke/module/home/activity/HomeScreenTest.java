/*
 * Exercises HomeActivity as a signed-in user reaches it, against the shared backend's Laundry and
 * Upgrade data. startHome signs in, binds WashControlService by hand, clears the request log and
 * builds the activity. It then waits on WasherFragment's private loaded flags, so every test
 * starts with both lists filled. Requests are counted by path suffix from Backend.received. Taps
 * go through ListView item clicks, touch events or plain view clicks, followed by idling the main
 * looper where the result is posted. The tests cover list contents and refresh, taps by washer
 * state, token expiry, banner and notice, drawer and title entries, the progress header,
 * lifecycle, rebuilt views and the update prompt.
 */
package com.obbetia.qingke.module.home.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.data.WashingStatusResp;
import com.obbetia.qingke.module.home.adapter.UserWasherAdapter;
import com.obbetia.qingke.module.home.floatball.FloatBallView;
import com.obbetia.qingke.module.home.fragment.WasherFragment;
import com.obbetia.qingke.module.home.service.WashControlService;
import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;
import com.obbetia.qingke.operation.OperationManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obbetia.qingke.view.WashingProgressView;
import com.obbetia.qingke.view.pull.PullToRefreshScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Laundry;
import backend.Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as a signed-in user reaches it: lists, taps, banner, notice, title bar, drawer, progress header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeScreenTest {

    /**
     * This phone's data holds washers 20001 and 20002 and two rooms, R100 then R200, which the
     * positions and counts below rely on.
     */
    static final String OWNER = "13900000001";

    Application app;
    /**
     * Kept so tests can drive the lifecycle after start: pause, resume, stop and destroy.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Laundry.reset();
        // Reset per test because newerVersionOnTheStandInPromptsAnUpdate changes the offered
        // version.
        Upgrade.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts home as the app does after login, with WashControlService bound, and waits for both lists. */
    private void startHome(String phone) {
        TestSession.signIn(phone);
        // Robolectric does not run a real service binding, so the component is mapped to the
        // binder of a service set up here. Without this mapping, home's bindService would get no
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WashControlService.class),
                Robolectric.setupService(WashControlService.class).onBind(null));
        // Cleared after sign-in and before the build, so count() sees only requests made by this
        // start of home.
        Backend.get().received.clear();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Both lists load asynchronously; the fragment's own flags show when each answer has been
        // applied, which the views alone do not show.
        TestSession.waitFor(() -> loaded("hasCollectLoaded") && loaded("hasWasherLoaded"));
    }

    /** Whether the washer fragment has applied the answer that sets this flag of its. */
    private boolean loaded(String flag) {
        // Returns false until a WasherFragment is attached. A renamed or missing field fails the
        // test with AssertionError rather than reading as not loaded.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WasherFragment) {
                try {
                    Field field = WasherFragment.class.getDeclaredField(flag);
                    field.setAccessible(true);
                    return field.getBoolean(f);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return false;
    }

    private static long count(String path) {
        // Holds the list's monitor while streaming, so the count does not iterate while a request
        // is being added. endsWith lets callers pass a path without the host.
        synchronized (Backend.get().received) {
            return Backend.get().received.stream().filter(p -> p.endsWith(path)).count();
        }
    }

    private ListView list(int id) {
        return (ListView) home.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void tapRow(ListView lv, int position) {
        // getChildAt takes an index among visible children, hence the subtraction of the first
        // visible position. The idle runs whatever the click posted to the main thread.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** The user pulls the list down once the spinner of the last refresh has stopped. */
    private void pull() {
        // Idling five seconds lets the previous refresh's spinner finish; a pull made while it
        // still runs would not start a new refresh.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View v = home.findViewById(R.id.layout_home_refreshview);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves from y 320 to 800 in 20-pixel steps, 25 events after the press at 300, so the drag
        // covers 500 pixels down before release.
        for (int y = 320; y <= 800; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** Whether a dialog showing this text is open. */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Searches the whole decor view, because the text can be in any nested TextView of the
            // dialog.
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View v, String text) {
        // Matches on contains, so a label that only includes the text also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsShowWashersAndRoomsAndRefreshReloadsBoth() {
        startHome(OWNER);
        ListView washers = list(R.id.listview_home_main);
        // row 0 is the progress header
        assertEquals(3, washers.getAdapter().getCount());
        View first = washers.getAdapter().getView(1, null, washers);
        assertEquals("20001", text(first, R.id.tv_user_washer_id));
        assertEquals("空闲", text(first, R.id.tv_user_status_text));
        assertEquals("故障", text(washers.getAdapter().getView(2, null, washers), R.id.tv_user_status_text));
        ListView rooms = list(R.id.listview_home_collectnode);
        View room = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("一号楼洗衣房", text(room, R.id.tv_nearby_room_name));
        // The room row shows idle and total washer counts: one of two idle at first.
        assertEquals("1台", text(room, R.id.tv_nearby_idle_count));
        assertEquals("2台", text(room, R.id.tv_nearby_all_count));

        // another washer of the room falls idle; a pull reloads both lists
        Laundry.get().washers.get("10002").ws_show_code = Laundry.IDLE;
        Laundry.get().washers.get("20002").ws_show_msg = "空闲";
        pull();
        // At least two requests to each path means the pull reloaded both lists, not only the
        // first load.
        TestSession.waitFor(() -> count("uaction/collect/list") >= 2 && count("washer/private/ownlist") >= 2);
        TestSession.waitFor(() -> "2台".equals(text(rooms.getAdapter().getView(0, null, rooms), R.id.tv_nearby_idle_count))
                && "空闲".equals(text(washers.getAdapter().getView(2, null, washers), R.id.tv_user_status_text)));
    }

    @Test
    public void emptyAccountShowsNearbyAndBindEntries() {
        // This phone owns no washers or rooms, so home shows its empty layout with the nearby and
        // bind entries.
        startHome("13900000099");
        View nearby = home.findViewById(R.id.nearby_layout);
        View bind = home.findViewById(R.id.bind_layout);
        TestSession.waitFor(() -> nearby.isShown() && bind.isShown());
        assertTrue(home.findViewById(R.id.home_empty_layout).isShown());
        nearby.performClick();
        assertEquals(NearbyWasherActivity.class.getName(), next().getComponent().getClassName());
        bind.performClick();
        assertEquals(BindWasherActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void washerTapActsOnShowCode() {
        // Adds 20003 and 20004 to OWNER before start, so positions 3 and 4 exist after 20001 and
        // 20002.
        Laundry.Washer running = new Laundry.Washer();
        running.washer_id = "20003";
        running.room_id = "R100";
        running.owner = OWNER;
        running.ws_show_code = Laundry.IN_USE;
        running.ws_show_msg = "洗衣中";
        Laundry.Washer lost = new Laundry.Washer();
        lost.washer_id = "20004";
        lost.room_id = "R100";
        lost.owner = OWNER;
        lost.ws_show_code = Laundry.LOST;
        lost.ws_show_msg = "失去联系";
        Laundry.get().washers.put(running.washer_id, running);
        Laundry.get().washers.put(lost.washer_id, lost);
        startHome(OWNER);
        ListView washers = list(R.id.listview_home_main);

        tapRow(washers, 2); // 20002: own washer at fault -> hitch
        assertEquals(HitchActivity.class.getName(), next().getComponent().getClassName());
        tapRow(washers, 3); // 20003: running -> wash control of that washer
        Intent control = next();
        assertEquals(WashControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("20003", control.getStringExtra("washer_id"));
        tapRow(washers, 4); // 20004: lost contact -> a message only
        // A lost washer starts no screen; only the toast is shown.
        assertEquals(null, next());
        assertEquals(home.getString(R.string.washer_lose_contact_notice), ShadowToast.getTextOfLatestToast());
        tapRow(washers, 1); // 20001: idle -> locked, then the wash mode screen
        // An idle washer is locked through the backend first, so the start of the mode screen
        // comes later and must be waited for.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent mode = next();
        assertEquals(ChooseWashModeActivity.class.getName(), mode.getComponent().getClassName());
        assertEquals("20001", mode.getStringExtra("washer_id"));
        assertTrue(count("washer/book/lock") >= 1);

        ListView rooms = list(R.id.listview_home_collectnode);
        // The rooms list has no header, so position 1 is the second room, R200.
        tapRow(rooms, 1);
        Intent room = next();
        assertEquals(ChooseWasherActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("R200", room.getStringExtra("room_id"));
    }

    @Test
    public void expiredTokenAsksToSignInAgain() {
        startHome(OWNER);
        // Reset so that dialogShows looks only at dialogs opened after this point.
        ShadowDialog.reset();
        // expireAt 0 makes OWNER's token expired on the backend, so the pull's requests are
        // refused and the app asks to sign in again.
        Backend.get().users.forPhone(OWNER).expireAt = 0;
        pull();
        TestSession.waitFor(() -> dialogShows(home.getString(R.string.pls_login)));
        // the rooms already shown stay
        assertEquals(2, list(R.id.listview_home_collectnode).getAdapter().getCount());
    }

    @Test
    public void bannerShowsPositionTwoAdsAndOpensThem() {
        // without ads the banner opens the about page
        startHome(OWNER);
        clickBanner();
        Intent about = next();
        assertEquals("com.obbetia.qingke.module.leftmenu.setup.activity.AboutActivity", about.getComponent().getClassName());

        // the start fetches the ads (as HelloActivity does) and their images
        OperationManager.getInstance().fetchOpList();
        TestSession.waitFor(() -> !OperationManager.getInstance().getCachedOps(2).isEmpty());
        startHome(OWNER);
        clickBanner();
        Intent op = next();
        assertEquals(BaseWebViewActivity.class.getName(), op.getComponent().getClassName());
        assertEquals("https://www.washapp.example/app/event/", op.getStringExtra("webview_url"));
    }

    private void clickBanner() {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp_pager_content);
        // The banner's first page is the pager's first child; it opens the about page when there
        // are no ads, and the ad's web page otherwise.
        pager.getChildAt(0).performClick();
    }

    @Test
    public void webNoticeShowsAndCloses() throws Exception {
        // Signed in before the fetch, and the wait is for an available position-3 item before home
        // starts, so home finds the notice at once.
        TestSession.signIn(OWNER);
        OperationManager.getInstance().fetchOpList();
        TestSession.waitFor(() -> OperationManager.getInstance().getAvailableOp(3) != null);
        startHome(OWNER);
        TestSession.waitFor(() -> home.webNoticeDialog != null && home.webNoticeDialog.getWebView() != null);
        WebView web = home.webNoticeDialog.getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.washapp.example/app/notice/"));
        // the page has loaded (a web view here loads nothing)
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Dialog notice = home.webNoticeDialog.getDialog();
        assertTrue(notice.isShowing());
        // the page asks for a tall ratio (1:3, as its script calls the bridge); the web view still fits the dialog
        Object bridge = shadowOf(web).getJavascriptInterface("NativeContainer");
        // The bridge is reached by reflection on its runtime class, and setAccessible allows the
        // call even if that class is not public.
        java.lang.reflect.Method setRatio = bridge.getClass().getMethod("setRatio", int.class, int.class);
        setRatio.setAccessible(true);
        setRatio.invoke(bridge, 1, 3);
        ShadowLooper.idleMainLooper();
        // Even after a 1:3 ratio, the web view's height must not exceed the dialog window's
        // height.
        assertTrue(web.getLayoutParams().height <= notice.getWindow().getAttributes().height);
        notice.findViewById(R.id.iv_web_dialog_close).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void titleButtonsAndMenuEntriesOpenTheirScreens() {
        startHome(OWNER);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The tap opens the drawer on the left.
        home.findViewById(R.id.iv_refresh).performClick();
        // the display draws frames while the drawer slides open
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1800, android.graphics.Bitmap.Config.ARGB_8888));
        TestSession.waitFor(() -> {
            home.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        home.findViewById(R.id.iv_order_complete).performClick();
        Intent messages = next();
        assertEquals(BaseWebViewActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(home.getString(R.string.qd_setting_msg_center), messages.getStringExtra("webview_title"));

        assertEquals("用户0001", ((TextView) home.findViewById(R.id.tv_nick_name)).getText().toString());
        // Parallel arrays paired by index. Each entry's click must start an activity whose class
        // name ends in the matching simple name, and the assert message names that screen.
        int[] entries = {R.id.iv_avatar, R.id.ll_my_wallet, R.id.ll_my_coupon, R.id.ll_my_washer, R.id.ll_invite_prize,
                R.id.ll_setup, R.id.tv_ic_manage, R.id.tv_ic_recharge};
        String[] screens = {"UserInfoActivity", "MyWalletActivity", "CouponActivity", "UserWasherActivity", "BaseWebViewActivity",
                "SetupActivity", "IcManageActivity", "IcRechargeActivity"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertTrue(screens[i], next().getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    /** Washer 10001 runs for the owner, these minutes gone and left; home is started and shows it in its header. */
    private View running(int cost, int remain) {
        // The washer is changed before startHome, so the first status load already sees it running
        // for OWNER.
        Laundry.Washer w = Laundry.get().washers.get("10001");
        w.user = OWNER;
        w.ws_show_code = Laundry.IN_USE;
        w.work_status_code = Laundry.WORK_RUNNING;
        w.wash_mode_msg = "标准洗";
        w.wash_state_msg = "洗涤中";
        w.wash_cost_time = cost;
        w.wash_remain_time = remain;
        startHome(OWNER);
        View header = home.findViewById(R.id.progressview_main_header);
        TestSession.waitFor(header::isShown);
        return header;
    }

    @Test
    public void progressHeaderShowsTheRunningWash() {
        View header = running(15, 30);
        // The header is filled from the washing-status request, which must have been sent at least
        // once.
        assertTrue(count("washing/state/user/washing-status") >= 1);
        assertEquals("10001", ((TextView) header.findViewById(R.id.washing_progress_washer)).getText().toString());
        assertEquals("标准洗", ((TextView) header.findViewById(R.id.washing_progress_mode)).getText().toString());
        assertEquals("洗涤中", ((TextView) header.findViewById(R.id.washing_progress_msg)).getText().toString());
        // 15 of 45 minutes gone; the bar then moves on by itself
        int progress = ((WashingProgressView) header).getProgress();
        // 15 of 15 + 30 minutes is 33.3 percent. Since the bar advances on its own, anything from
        // 33 up to 39 passes.
        assertTrue(String.valueOf(progress), progress >= 33 && progress < 40);
    }

    @Test
    public void aWashJustStartedWithNoMinutesYetShowsInTheHeader() {
        // With both times zero there is no total to divide by; the header must still show the
        // state text.
        View header = running(0, 0);
        assertEquals("洗涤中", ((TextView) header.findViewById(R.id.washing_progress_msg)).getText().toString());
    }

    @Test
    public void aClosedHomeNoLongerFollowsWashes() {
        startHome(OWNER);
        View header = home.findViewById(R.id.progressview_main_header);
        // Home is destroyed before the broadcast, so its receiver must no longer change the
        // header, which stays INVISIBLE.
        controller.pause().stop().destroy();
        WashingStatusResp.WashDetail fault = new WashingStatusResp.WashDetail();
        fault.washer_id = "10001";
        fault.ws_show_code = 5;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("broadcast_update_washing_view")
                .putExtra("detail", fault).putExtra("index", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, header.getVisibility());
    }

    @Test
    public void theMenuShowsWhoIsSignedInWhenHomeComesBack() {
        startHome(OWNER);
        // Another user signs in while home is up; pausing and resuming must reread the name shown
        // in the menu.
        TestSession.signIn("13900000002");
        controller.pause().resume();
        assertEquals("用户0002", ((TextView) home.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void theHomeListAndBannerBuiltAgainShowEachOnce() {
        startHome(OWNER);
        WasherFragment washers = (WasherFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching rebuilds the fragment's view, and with it the banner.
        home.getSupportFragmentManager().beginTransaction().detach(washers).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(washers).commitNow();
        // the banner builds its pages a moment after its view
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.vp_pager_content);
        // One page after the rebuild means the banner did not add its pages a second time.
        assertEquals(1, pager.getAdapter().getCount());

        // a list refilled in place and given again
        UserWasherAdapter adapter = new UserWasherAdapter(home);
        // Passing the same list twice must not double it: two washers stay two rows.
        List<UserWasherInfoResp.WasherInfoRespDetail> list = new ArrayList<>(washers.washerInfoList);
        adapter.setWashers(list);
        adapter.setWashers(list);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void theFloatBallDrawsItsRingAndFill() {
        FloatBallView ball = new FloatBallView(app, null);
        // At 30 percent the ball draws on a plain canvas; exactly one path painted is the
        // assertion.
        ball.setProgress(30);
        ball.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ball.layout(0, 0, 200, 200);
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        ball.draw(canvas);
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
    }

    @Test
    public void newerVersionOnTheStandInPromptsAnUpdate() {
        // Offers a version one above the app's, so the check at start must answer with an update.
        Upgrade.offer(Upgrade.APP_VERSION + 1);
        ShadowDialog.reset();
        startHome(OWNER);
        TestSession.waitFor(() -> count("upgrade.app.qkier.com/check") >= 1);
        TestSession.waitFor(() -> dialogShows(home.getString(R.string.apk_download_complete)));
    }

    @Test
    public void upwardSwipeIsLeftToTheListAndTheRefreshViewBuildsInCode() {
        startHome(OWNER);
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) home.findViewById(R.id.layout_home_refreshview);
        long t = SystemClock.uptimeMillis();
        // A press at y 600, then a move to 560, is a 40-pixel upward swipe; the refresh view must
        // not intercept it, so the inner list can scroll.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        assertFalse(refresh.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 560, 0)));
        // drawing calls computeScroll
        new PullToRefreshScrollView(home).computeScroll();
    }
}
