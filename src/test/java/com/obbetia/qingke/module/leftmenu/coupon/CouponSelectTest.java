/*
 * Robolectric tests for the coupon picker that the wallet recharge and wash pay screens start for
 * a result. Each test opens the picker with intent extras describing the purchase, waits for the
 * usable tab to fill, taps rows and presses confirm, then checks the result code and the extras
 * handed back. Row helpers count coupons from 0 and add one for the list header, as in
 * CouponListTest, whose view-walking helpers are reused. The backend starts once per class, and
 * every test signs in a fresh user.
 */
package com.obbetia.qingke.module.leftmenu.coupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Coupons;
import backend.Users;

import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.lists;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.row;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.rows;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.tab;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponSelectTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Static across test instances. Its 1360000 prefix differs from CouponListTest's 1340000, so
     * the two classes never sign in as the same user.
     */
    private static int nextPhone = 0;
    private Users.User user;

    @Before
    public void signIn() throws Exception {
        TestSession.reset();
        user = TestSession.signIn("1360000" + String.format("%04d", nextPhone++));
    }

    /** Starts the screen with the extras the wallet (ctype 1, sum in yuan) or the wash pay screen (ctype 2) sends. */
    private CouponSelectActivity open(int ctype, int sum, int modeId, int qbNum, String ccode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class);
        // A ctype of 1 means a recharge, with sum in yuan, and 2 means a wash payment, with a mode
        // id and qbNum. ccode is the coupon already chosen, given as "" or null when there is
        // none.
        i.putExtra("coupon_ctype", ctype);
        i.putExtra("coupon_sum", sum);
        i.putExtra("coupon_mode_id", modeId);
        i.putExtra("coupon_pay_qb_num", qbNum);
        i.putExtra("coupon_ccode", ccode);
        return Robolectric.buildActivity(CouponSelectActivity.class, i).setup().get();
    }

    private static PullToRefreshListView usable(Activity a) {
        // The first pull list found is the usable tab.
        return lists(a.findViewById(android.R.id.content)).get(0);
    }

    /** Taps coupon row i (0: the first coupon) of the usable tab. */
    private static void tap(Activity a, int i) {
        ListView l = usable(a).getRefreshableView();
        // Scrolls so that the row's adapter position, i + 1 because of the header, is laid out.
        l.setSelection(i + 1);
        // The wait lets layout finish, so the row exists among the list's children before it is
        // clicked.
        TestSession.waitFor(() -> l.getFirstVisiblePosition() <= i + 1 && l.getLastVisiblePosition() >= i + 1);
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // for i 2 with position 1 first visible, that is child 2. The position and the id are both
        // i + 1.
        l.performItemClick(l.getChildAt(i + 1 - l.getFirstVisiblePosition()), i + 1, i + 1);
        TestSession.waitFor(() -> true);
    }

    private static boolean checked(Activity a, int i) {
        ListView l = usable(a).getRefreshableView();
        // The row is built fresh from the adapter, so it reflects the adapter's current selection
        // and not an old view.
        View v = l.getAdapter().getView(i + 1, null, l);
        ImageView icon = v.findViewById(R.id.coupons_icon_left);
        // A row counts as checked only if its left icon was created from icon_sure_select; any
        // other drawable counts as unchecked.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_sure_select;
    }

    private static void confirm(Activity a) {
        View root = a.findViewById(android.R.id.content);
        List<TextView> buttons = new ArrayList<>();
        // Every TextView is searched, and only a shown confirm_button is clicked, because a
        // confirm_button that is not shown must be skipped.
        CouponListTest.collect(root, TextView.class, buttons);
        for (TextView t : buttons) {
            if (t.getId() == R.id.confirm_button && t.isShown()) {
                t.performClick();
                return;
            }
        }
        // Fails the test when no confirm button is visible, which
        // confirmShowsOnceARefreshBringsCoupons relies on.
        throw new AssertionError("no confirm button shown");
    }

    @Test
    public void rechargeChoiceReturnsToTheWallet() {
        // A 30 yuan recharge with no coupon chosen beforehand.
        CouponSelectActivity a = open(1, 30, 0, 0, "");
        View root = a.findViewById(android.R.id.content);
        // Of the two recharge coupons, the 30 yuan one fits a 30 yuan recharge; the 50 yuan one does not.
        TestSession.waitFor(() -> tab(root, 0).equals("可用(1)") && tab(root, 1).equals("不可用(1)") && rows(usable(a)) == 1
                && rows(lists(root).get(1)) == 1);
        assertTrue(row(usable(a), 0).contains("满30元可用"));

        tap(a, 0);
        assertTrue(checked(a, 0));
        confirm(a);
        ShadowActivity sa = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(1, sa.getResultCode());
        Intent data = sa.getResultIntent();
        assertEquals("充30元送3元", data.getStringExtra("coupon_result"));
        // Sum and discount come back in yuan as doubles: 30.0 to reach, 3.0 off.
        assertEquals(30.0, data.getDoubleExtra("coupon_sum", 0), 0);
        assertEquals(3.0, data.getDoubleExtra("coupon_discount", 0), 0);
        assertEquals(1, data.getIntExtra("coupon_ctype", 0));
        assertTrue(data.getBooleanExtra("coupon_isseleted", false));
        // The expected code is the last entry in the user's coupon list, which is the 30 yuan
        // recharge coupon.
        assertEquals(Coupons.of(user).get(Coupons.of(user).size() - 1).ccode, data.getStringExtra("coupon_ccode"));
    }

    @Test
    public void eachKindGivesItsResult() {
        Coupons.Coupon five = new Coupons.Coupon();
        five.ctype = 5;
        five.cstate = Coupons.UNUSED;
        // A discount of 850 is shown as 折扣8.5, so the value is in hundredths.
        five.discount = 850;
        Coupons.give(user, five, 10);
        // Laundry for mode 1: the new discount coupon, the free wash and the price coupon, newest first.
        String[] texts = {"已选折扣券，折扣8.5", "已选赠送券，免费洗衣一次", "已选抵用券，抵扣2.0元"};
        int[] codes = {5, 3, 2};
        for (int i = 0; i < 3; i++) {
            // Opened anew on every pass, so each tap starts with nothing selected, for a mode 1
            // wash paid with 5 qbNum and no chosen coupon.
            CouponSelectActivity a = open(2, 0, 1, 5, null);
            TestSession.waitFor(() -> rows(usable(a)) == 3);
            tap(a, i);
            confirm(a);
            // Each kind has its own result code: 5 for the discount coupon, 3 for the free wash
            // and 2 for the price coupon.
            assertEquals(codes[i], shadowOf(a).getResultCode());
            assertEquals(texts[i], shadowOf(a).getResultIntent().getStringExtra("coupon_result"));
        }
        // Recharge of 50 yuan: the reduction coupon (newest) is usable too.
        CouponSelectActivity a = open(1, 50, 0, 0, "");
        TestSession.waitFor(() -> rows(usable(a)) == 2);
        tap(a, 0);
        confirm(a);
        assertEquals("充50元减5元", shadowOf(a).getResultIntent().getStringExtra("coupon_result"));
        // The reduction coupon reports ctype 4 in its result.
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("coupon_ctype", 0));
    }

    @Test
    public void oneRowAtATime_secondTapClears() {
        CouponSelectActivity a = open(2, 0, 1, 5, null);
        TestSession.waitFor(() -> rows(usable(a)) == 2);
        tap(a, 0);
        // Tapping a second row moves the check from the first one instead of adding to it.
        tap(a, 1);
        assertFalse(checked(a, 0));
        assertTrue(checked(a, 1));
        // Tapping the checked row again clears it, leaving nothing chosen.
        tap(a, 1);
        assertFalse(checked(a, 1));
        confirm(a);
        Intent data = shadowOf(a).getResultIntent();
        // The default is true, so the assertion proves the extra was written as false; with
        // nothing chosen, the code comes back as "".
        assertFalse(data.getBooleanExtra("coupon_isseleted", true));
        assertEquals("", data.getStringExtra("coupon_ccode"));
    }

    @Test
    public void secondTapOnAnotherThanTheGivenCouponClearsIt() {
        String given = Coupons.of(user).get(Coupons.of(user).size() - 1).ccode; // the 30 yuan one
        // The chosen code marks the 30 yuan coupon as selected when the screen opens.
        CouponSelectActivity a = open(1, 50, 0, 0, given);
        TestSession.waitFor(() -> rows(usable(a)) == 2);
        tap(a, 0); // the 50 yuan one, twice
        tap(a, 0);
        // The first tap selects the 50 yuan row and the second clears it; the coupon given at
        // start is not restored.
        assertFalse(checked(a, 0));
        confirm(a);
        // The default is true, so passing proves false was written; no coupon code is returned.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("coupon_isseleted", true));
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("coupon_ccode"));
    }

    @Test
    public void confirmShowsOnceARefreshBringsCoupons() {
        // With no recharge coupons, the usable tab opens empty and its empty text shows.
        Coupons.of(user).removeIf(Coupons.Coupon::forRecharge);
        CouponSelectActivity a = open(1, 30, 0, 0, "");
        TestSession.waitFor(() -> texts(usable(a)).contains("暂无优惠券"));
        Coupons.Coupon c = new Coupons.Coupon();
        c.ctype = 1;
        c.cstate = Coupons.UNUSED;
        // 3000 and 300 are hundredths: 30 yuan to reach and 3 yuan off, which fits the 30 yuan
        // recharge.
        c.sum = 3000;
        c.discount = 300;
        Coupons.give(user, c, 10);
        CouponListTest.drag(usable(a), 600);
        TestSession.waitFor(() -> rows(usable(a)) == 1);
        tap(a, 0);
        // confirm only clicks a shown button, so getting past it proves the button appeared after
        // the refresh brought a coupon.
        confirm(a);
        assertEquals(c.ccode, shadowOf(a).getResultIntent().getStringExtra("coupon_ccode"));
    }

    @Test
    public void payTimeoutBroadcastShowsTheSheetWhoseButtonCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class);
        // Only the wash ctype is given; the other extras keep their defaults.
        i.putExtra("coupon_ctype", 2);
        ActivityController<CouponSelectActivity> c = Robolectric.buildActivity(CouponSelectActivity.class, i).setup();
        // The broadcast the screen listens for while it is showing.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(new Intent("broadcast_bind_washer_time_count"));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).contains("支付时间已到，请重新选择洗衣机"));
        List<TextView> views = new ArrayList<>();
        CouponListTest.collect(sheet, TextView.class, views);
        // Every TextView reading 确定 is clicked, since there is no break.
        for (TextView t : views) {
            if ("确定".equals(t.getText().toString())) {
                t.performClick();
            }
        }
        assertTrue(c.get().isFinishing());

        // Once the screen is gone, a later countdown broadcast no longer reaches it.
        c.pause().stop().destroy();
        // Clears the recorded dialogs, so the null check below can only fail on a dialog raised by
        // the second broadcast.
        ShadowDialog.reset();
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(new Intent("broadcast_bind_washer_time_count"));
        TestSession.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
