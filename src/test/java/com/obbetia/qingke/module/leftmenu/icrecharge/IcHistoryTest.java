/*
 * Robolectric tests of DetailActivity's record list, run against the Backend started once per
 * class and Cards data reset before every test. Each test opens the activity, finds a ViewPager
 * page's PullToRefreshListView through page(), turns its rows into "detail coin" strings with
 * rows(), and polls with TestSession.waitFor until the rows loaded in the background arrive. With
 * a cardNum extra the activity is expected to show two tabs: spending (negative amounts) on the
 * first and recharges on the second. Without a cardNum it shows one tab whose rows carry the card
 * number, which reloads after a pull-down gesture and shows an empty tip when there is nothing to
 * list.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.DetailActivity;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Cards;

import static org.junit.Assert.assertEquals;

/** Card and wallet records (DetailActivity with IcDetailFragment pages) from the stand-in's card records. */
@RunWith(RobolectricTestRunner.class)
public class IcHistoryTest {

    /**
     * Runs once before any test in the class, so every test shares one Backend; per-test state is
     * reset in setUp instead.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        // Both resets run before every test, so a record added by one test, such as the coin entry
        // in the wallet test, never shows up in another.
        TestSession.reset();
        Cards.reset();
    }

    /**
     * Index 0 maps to the consume fragment and any other index to the recharge fragment, so
     * page(a, 1) means the recharge page even in one-tab mode; the fragment's getView() must
     * already exist, so call this only on a set-up activity.
     */
    static PullToRefreshListView page(DetailActivity a, int i) {
        IcDetailAdapter pages = (IcDetailAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter();
        return (i == 0 ? pages.getConsumeFragment() : pages.getRechargeFragment()).getView().findViewById(R.id.detail_listview);
    }

    /** The rows of a page's list as its adapter draws them: "detail coin" (the header, the empty tip, left out). */
    static List<String> rows(DetailActivity a, int i) {
        ListView list = page(a, i).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Starting at getHeaderViewsCount skips the pull-to-refresh header rows, so index 0 of the
        // result is the first record.
        for (int p = list.getHeaderViewsCount(); p < list.getCount(); p++) {
            // A null convertView makes the adapter inflate and bind a fresh row, so the text read
            // here comes from binding alone and not from a recycled on-screen view.
            View row = list.getAdapter().getView(p, null, list);
            rows.add(((TextView) row.findViewById(R.id.detail_detail)).getText() + " "
                    + ((TextView) row.findViewById(R.id.detail_coin)).getText());
        }
        return rows;
    }

    @Test
    public void cardRecordsAreSplitByCoinSignIntoTwoTabs() {
        TestSession.signIn("13700000031");
        Intent intent = new Intent().putExtra("cardNum", "88000001");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("88000001号卡", ((TextView) a.getActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabStrip).getVisibility());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Records arrive asynchronously, so each tab is polled for its expected row count before
        // its contents are compared.
        TestSession.waitFor(() -> rows(a, 0).size() == 2);
        // The two spending rows are expected newest first (-4.0 before -2.5), and the recharge row
        // sits alone on the second tab.
        assertEquals("[一号楼洗衣机消费 -4.0, 一号楼洗衣机消费 -2.5]", rows(a, 0).toString());
        TestSession.waitFor(() -> rows(a, 1).size() == 1);
        assertEquals("[IC卡充值 50.0]", rows(a, 1).toString());
    }

    @Test
    public void walletRecordsInOneTabRefreshOnPullAndSayWhenEmpty() {
        TestSession.signIn("13700000001");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, new Intent()).setup().get();
        // No cardNum extra: the tab strip is expected to be gone and the pager to hold a single
        // page.
        assertEquals(View.GONE, a.findViewById(R.id.tabStrip).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        TestSession.waitFor(() -> rows(a, 0).size() == 3);
        // The same card records now sit in one list, each detail text followed by its card number.
        assertEquals("[二号楼洗衣机消费88000002 -3.0, 一号楼洗衣机消费88000001 -4.0, 一号楼洗衣机消费88000001 -2.5]",
                rows(a, 0).toString());

        // An amount of -150 is expected to render as -1.5, so coins are held in hundredths and
        // divided by 100 for display; the new record must come first after the refresh.
        Cards.addCoins("88000002", -150, "烘干机消费");
        // The gesture goes to the PullToRefreshListView itself, because that view handles the
        // pull, not the inner ListView.
        pullDown(page(a, 0));
        TestSession.waitFor(() -> rows(a, 0).size() == 4);
        assertEquals("烘干机消费88000002 -1.5", rows(a, 0).get(0));

        // Signing in with another phone gives a session with no records, so the empty tip is
        // expected instead of rows.
        TestSession.signIn("13700000032");
        DetailActivity empty = Robolectric.buildActivity(DetailActivity.class, new Intent()).setup().get();
        TextView tip = page(empty, 0).findViewById(R.id.text_empty_tips);
        TestSession.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("暂无记录", tip.getText().toString());
        // Once the empty tip shows, the loading spinner must be hidden so the two are never
        // visible together.
        assertEquals(View.GONE, page(empty, 0).findViewById(R.id.progress_loading_spinner).getVisibility());
    }

    /** A finger pulling the list down from its top and letting go. */
    static void pullDown(View view) {
        // Every event shares downTime t, so the view treats them as one gesture; the moves come 10
        // ms apart and the lift at t + 50.
        long t = SystemClock.uptimeMillis();
        // The finger moves from y = 10 to y = 900, a downward drag of 890 pixels that starts near
        // the list's top.
        float[] ys = {10, 60, 500, 900};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The lift happens at the last move position, so the pull is released fully stretched.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
