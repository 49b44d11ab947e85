/*
 * Robolectric tests for the coupon list screen, run against a local backend that is started once
 * per class, with a freshly signed-in user for every test. The static helpers walk the view tree
 * and are shared with CouponSelectTest. tab reads a tab label, lists gathers the pull lists, row
 * renders one adapter row as joined visible texts, and drag sends a synthetic finger gesture. Each
 * test opens the screen, polls with TestSession.waitFor until asynchronous loading settles, and
 * then asserts on what is shown.
 */
package com.obbetia.qingke.module.leftmenu.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponActivity;
import com.obbetia.qingke.view.PagerSlidingTabStripView;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Coupons;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test of the class, and so before every @Before sign-in.
        Backend.start();
    }

    /**
     * Static, so the counter survives the new instance JUnit creates for each test; every test
     * therefore signs in with a number not used earlier in the run.
     */
    private static int nextPhone = 0;
    private Users.User user;

    @Before
    public void signIn() {
        TestSession.reset();
        // %04d pads the counter to four digits (7 becomes 0007), so every number has the same
        // length.
        user = TestSession.signIn("1340000" + String.format("%04d", nextPhone++));
    }

    private CouponActivity open() {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist and its first load has begun when this returns.
        return Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)).setup().get();
    }

    public static String tab(View root, int i) {
        PagerSlidingTabStripView strip = root.findViewById(R.id.tabStrip);
        // Assumes the strip's first child is a ViewGroup holding one TextView per tab, with i as
        // the tab position; any other layout fails with a ClassCastException.
        return ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    /** The pull lists of the pages, in tab order. */
    public static List<PullToRefreshListView> lists(View root) {
        List<PullToRefreshListView> out = new ArrayList<>();
        // The collect walk is depth-first, parents before children, so the lists come back in
        // view-tree order; only pages currently attached to the pager are found.
        collect(root, PullToRefreshListView.class, out);
        return out;
    }

    public static <T> void collect(View v, Class<T> type, List<T> out) {
        // A match does not stop the walk, so views of the same type nested inside a matched view
        // are collected too.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The visible texts under a view, joined by "|". */
    public static String texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        StringBuilder sb = new StringBuilder();
        for (TextView t : views) {
            boolean shown = true;
            // Climbs from the TextView up to and including root; the walk stops at root's parent,
            // or at null when a parent is not a View. A text counts only if every view on that
            // path is VISIBLE.
            for (View v = t; v != null && v != root.getParent(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                shown &= v.getVisibility() == View.VISIBLE;
            }
            // Empty texts are skipped, so blank views add no separator; each kept text is followed
            // by "|", and the result ends with "|" (for example "A|B|").
            if (shown && t.getText().length() > 0) {
                sb.append(t.getText()).append('|');
            }
        }
        return sb.toString();
    }

    /** The texts of row i (0: the first coupon) as the list's adapter shows it. */
    public static String row(PullToRefreshListView list, int i) {
        ListView l = list.getRefreshableView();
        // Adapter position 0 is the pull header, so coupon i sits at i + 1. The row is built fresh
        // with no convert view and is not attached, so texts climbs until the parent is null.
        return texts(l.getAdapter().getView(i + 1, null, l));
    }

    /** After a pause, drags a finger over the view by dy pixels (positive: down) and lets go. */
    static void drag(View v, int dy) {
        // The main looper's clock is advanced a second first, running queued work before the
        // gesture starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px inside the edge it moves away from. With a height of 800 and dy
        // of -600, it starts at y 790 and ends at 190.
        float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each a tenth of dy further on; dy 600 gives 60 px steps, and
            // the finger lifts at 120 ms at the full offset.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public static int rows(PullToRefreshListView list) {
        // Subtracts the header row, so an empty list gives 0.
        return list.getRefreshableView().getAdapter().getCount() - 1;
    }

    @Test
    public void listShowsEachStateWithItsCountAndCoupons() {
        CouponActivity a = open();
        View root = a.findViewById(android.R.id.content);
        // The tab labels carry counts in parentheses, so the wait covers both the three state
        // counts and the row counts of the first two lists.
        TestSession.waitFor(() -> tab(root, 0).equals("未使用(4)") && tab(root, 1).equals("已过期(1)") && tab(root, 2).equals("已使用(1)")
                && rows(lists(root).get(0)) == 4 && rows(lists(root).get(1)) == 1);
        // Newest first: the data file gives its coupons in order, so its last unused one (free wash) leads, its first (recharge bonus) ends.
        PullToRefreshListView unused = lists(root).get(0);
        assertTrue(row(unused, 0).startsWith("赠送券|限标准模式使用|"));
        // The row text is the failure message, so a mismatch shows what was rendered. The pattern
        // requires a dotted date range and a whole-day time window.
        assertTrue(row(unused, 3), row(unused, 3).matches("3\\|充值券\\|满30元可用\\|充值满30元可用\\|\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d\\|00:00-23:59\\|钱包和IC卡充值\\|新用户礼包\\|"));
    }

    @Test
    public void pullUpLoadsTheNextTwentyThenSaysNoMore_pullDownReloads() {
        // 21 more unused coupons on top of the user's 4 make 25. A page holds 20, so one pull-up
        // adds 5, and the next pull-up finds none.
        for (int i = 0; i < 21; i++) {
            Coupons.Coupon c = new Coupons.Coupon();
            c.ctype = 1;
            c.cstate = Coupons.UNUSED;
            // Each sum differs; as the later check of 9900 showing 满99元 proves, sums are in
            // hundredths of a yuan.
            c.sum = 1000 + i;
            c.discount = 100;
            Coupons.give(user, c, 10);
        }
        CouponActivity a = open();
        View root = a.findViewById(android.R.id.content);
        PullToRefreshListView pull = lists(root).get(0);
        TestSession.waitFor(() -> rows(pull) == 20);

        // Adapter position 20 is the last coupon of page one (the header is at 0), so the list
        // ends in view and an upward drag counts as pulling up.
        pull.getRefreshableView().setSelection(20);
        TestSession.waitFor(() -> pull.getRefreshableView().getLastVisiblePosition() == 20);
        // A negative dy moves the finger up, which loads the next page.
        drag(pull, -600);
        TestSession.waitFor(() -> rows(pull) == 25);

        pull.getRefreshableView().setSelection(25);
        TestSession.waitFor(() -> pull.getRefreshableView().getLastVisiblePosition() == 25);
        // The toast log is cleared so the wait below can only match the toast from this second
        // pull.
        ShadowToast.reset();
        drag(pull, -600);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestSession.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page leaves the row count unchanged.
        assertEquals(25, rows(pull));

        Coupons.Coupon fresh = new Coupons.Coupon();
        fresh.ctype = 1;
        fresh.cstate = Coupons.UNUSED;
        fresh.sum = 9900;
        Coupons.give(user, fresh, 10);
        // A downward drag only refreshes from the top, so the list is scrolled back first.
        pull.getRefreshableView().setSelection(0);
        TestSession.waitFor(() -> pull.getRefreshableView().getFirstVisiblePosition() == 0);
        drag(pull, 600);
        // Reloads as many as were shown, from the top: the new coupon first.
        TestSession.waitFor(() -> tab(root, 0).equals("未使用(26)") && row(pull, 0).contains("满99元可用"));
        // The total is now 26 but the reload fetches the 25 that were shown, so the oldest coupon
        // drops off the end.
        assertEquals(25, rows(pull));
    }

    @Test
    public void aRebuiltPageLoadsFromTheFirstCoupon() {
        CouponActivity a = open();
        android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
        // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:", the pager
        // id and the position. Page 0 is the unused tab.
        android.support.v4.app.Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        TestSession.waitFor(() -> rows(lists(page.getView()).get(0)) == 4);
        // as a pager rebuilds a page's view: detached, then attached again
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        ListView l = lists(page.getView()).get(0).getRefreshableView();
        // The header is built fresh from the adapter; its progress view turns GONE once the reload
        // has finished.
        View header = l.getAdapter().getView(0, null, l);
        TestSession.waitFor(() -> header.findViewById(R.id.fragment_header_progress).getVisibility() == View.GONE);
        // Still 4 and not 8: the rebuilt page loaded from the start instead of appending to its
        // earlier rows.
        assertEquals(4, rows(lists(page.getView()).get(0)));
    }

    @Test
    public void emptyTabShowsItsTextAndRefusedTokenShowsTheDialog() {
        // Dropping the used coupons leaves the third tab empty, so its empty text must show.
        Coupons.of(user).removeIf(c -> c.cstate == Coupons.USED);
        CouponActivity a = open();
        View root = a.findViewById(android.R.id.content);
        TestSession.waitFor(() -> rows(lists(root).get(0)) == 4 && texts(lists(root).get(2)).contains("暂无优惠券"));
        assertEquals(0, rows(lists(root).get(2)));

        // With expireAt set to 0, the refresh below runs with a refused token, and the screen must
        // answer with the re-login dialog.
        user.expireAt = 0;
        // Pulls down on the unused list to send a fresh request.
        drag(lists(root).get(0), 600);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("登录已过期，请重新登录"));
    }
}
