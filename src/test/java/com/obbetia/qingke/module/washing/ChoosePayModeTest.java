/*
 * Tests ChoosePayModeActivity against the Backend for a mode priced at 400 units, shown as 4.00.
 * open signs in, locks 10001 and launches the screen with the extras the mode grid sends, then
 * waits until the asynchronous balance and count fields are filled. pay empties the
 * started-activity queue before confirming, and startedFor waits for and consumes the next start.
 * Together they make every assertion on started screens see only what the payment caused. Results
 * are checked on the user's balance, the order and coupon state, and the washer in Laundry.
 */
package com.obbetia.qingke.module.washing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.module.leftmenu.mywallet.activity.MyWalletActivity;
import com.obbetia.qingke.module.washing.activity.ChoosePayModeActivity;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Coupons;
import backend.Laundry;
import backend.Payments;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for the chosen mode: balance, coupons and their kinds, short balance, the pay countdown. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayModeTest {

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
        // Without this reset, getLatestDialog could return a dialog left over from an earlier
        // test.
        ShadowDialog.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Locks 10001 and opens the pay screen for 标准洗 (4.00) as the mode grid does, with the pay time ending at endTime. */
    private ChoosePayModeActivity open(String phone, long endTime) throws Exception {
        user = TestSession.signIn(phone);
        WashStand.lock(user, "10001");
        Intent intent = new Intent(app, ChoosePayModeActivity.class).putExtra("washer_id", "10001")
                .putExtra("wash_mode", "标准洗").putExtra("wash_mode_id", 1).putExtra("cash_coin", 400)
                .putExtra("qb_coin", 400).putExtra("pay_end_time", endTime).putExtra("is_new_lock_cyc", true);
        // "cash_coin" and "qb_coin" are in hundredths: 400 is what the screen shows as 4.00.
        ChoosePayModeActivity a = Robolectric.buildActivity(ChoosePayModeActivity.class, intent).setup().get();
        // Both fields fill in after setup returns, so asserting on them directly after setup()
        // would race the requests.
        TestSession.waitFor(() -> text(a, R.id.pay_balance).startsWith("账户余额") && text(a, R.id.pay_count_tv).equals("2"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses pay and confirms in the sheet. */
    private void pay(Activity a) {
        // The empty body is intentional: each call removes one queued start, and the loop ends
        // when the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before
        }
        a.findViewById(R.id.pay_commit).performClick();
        // pay_commit opens a confirm sheet, and the latest dialog is that sheet; paying only
        // happens after its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    private Intent startedFor(Class<?> type) {
        // peekNextStartedActivity waits without consuming, then getNextStartedActivity takes the
        // start so the queue moves on.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void payingWithEnoughBalanceStartsTheWashAndOpensWashControl() throws Exception {
        ChoosePayModeActivity a = open("13900000031", System.currentTimeMillis() + 300000);
        assertEquals("标准洗", text(a, R.id.pay_mode));
        assertEquals("4.00", text(a, R.id.pay_amount));
        assertEquals("账户余额：12.50", text(a, R.id.pay_balance));

        pay(a);
        Intent control = startedFor(WashControlActivity.class);
        assertEquals("10001", control.getStringExtra("washer_id"));
        assertTrue(control.getBooleanExtra("is_share", false));
        assertEquals(Payments.orders.get(control.getStringExtra("order_id")).state, "paid");
        assertTrue(a.isFinishing());
        // RESULT_OK goes back to the mode screen that started this one for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.wash_put_coin_sucess), ShadowToast.getTextOfLatestToast());
        // 12.50 − 4.00 = 8.50 taken from the balance.
        assertEquals(8.5, user.balance, 0.001);
        Laundry.Washer w = Laundry.get().washer("10001");
        assertEquals(Laundry.IN_USE, w.ws_show_code);
        // After payment the washer is IN_USE with 45 remaining for mode 1, as WashControlTest also
        // expects.
        assertEquals(45, w.wash_remain_time);
    }

    @Test
    public void payingLeavesTheAccessTokenOutOfTheLog() throws Exception {
        ChoosePayModeActivity a = open("13900000035", System.currentTimeMillis() + 300000);
        pay(a);
        startedFor(WashControlActivity.class);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line written while paying, not only the network ones, must leave out the
            // user's token.
            assertFalse(item.msg, item.msg.contains(user.token));
        }
    }

    @Test
    public void aChosenCouponChangesTheAmountAsItsKindSays() throws Exception {
        ChoosePayModeActivity a = open("13900000032", System.currentTimeMillis() + 300000);
        a.findViewById(R.id.pay_mode_coupon).performClick();
        // The coupon row starts CouponSelectActivity for a result, so the request is read from the
        // for-result queue.
        Intent select = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CouponSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(2, select.getIntExtra("coupon_ctype", 0));
        assertEquals(1, select.getIntExtra("coupon_mode_id", 0));
        assertEquals(400, select.getIntExtra("coupon_pay_qb_num", 0));

        // kind 5, a rate (8.5 of 10)
        shadowOf(a).receiveResult(select, 5, chosen("已选折扣券，折扣8.5", "X5", 8.5));
        // The result code passed to receiveResult is the coupon kind; for kind 5 the amount is
        // 4.00 × 8.5 / 10 = 3.40.
        assertEquals("3.40", text(a, R.id.pay_amount));
        assertEquals("已选折扣券，折扣8.5", text(a, R.id.pay_coupon_tv));
        // kind 3, a free wash
        shadowOf(a).receiveResult(select, 3, chosen("已选赠送券，免费洗衣一次", "X3", 0));
        // For kind 3 the amount drops to 0.00 whatever discount is passed.
        assertEquals("0.00", text(a, R.id.pay_amount));
        // kind 2, an amount off: the user's 2.00 coupon of the stand-in, and paying with it takes 2.00
        Coupons.Coupon off = null;
        for (Coupons.Coupon c : Coupons.of(user)) {
            if (c.ctype == 2) {
                off = c;
            }
        }
        // The coupon's discount is in hundredths and is passed in units, so it must be divided by
        // 100; 4.00 − 2.00 = 2.00.
        shadowOf(a).receiveResult(select, 2, chosen("已选抵用券，抵扣2.0元", off.ccode, off.discount / 100d));
        assertEquals("2.00", text(a, R.id.pay_amount));
        pay(a);
        startedFor(WashControlActivity.class);
        // Only the discounted 2.00 is charged: 12.50 − 2.00 = 10.50, and the coupon is marked
        // USED.
        assertEquals(10.5, user.balance, 0.001);
        assertEquals(Coupons.USED, off.cstate);
    }

    private static Intent chosen(String text, String ccode, double discount) {
        // The extras the pay screen reads from the coupon screen's result; "coupon_isseleted" is
        // spelled as the key is read.
        return new Intent().putExtra("coupon_result", text).putExtra("coupon_ccode", ccode)
                .putExtra("coupon_discount", discount).putExtra("coupon_isseleted", true);
    }

    @Test
    public void aShortBalanceOffersTheWallet() throws Exception {
        ChoosePayModeActivity a = open("13900000033", System.currentTimeMillis() + 300000);
        // the balance was spent elsewhere after the screen showed it
        user.balance = 1.0;
        // The screen still shows the loaded balance, so the shortage only shows up in the answer
        // to the pay request.
        pay(a);
        // The wait needs the create-and-pay request to reach the Backend and its reply to raise
        // the message dialog with pay_dialog_cancel.
        TestSession.waitFor(() -> Backend.get().received.contains("qk.app.qkier.com/payment/washing/create-and-pay")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
                        .equals(a.getString(R.string.pay_dialog_cancel)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // That dialog's positive button is labelled ga_cancel, and pressing it opens the wallet.
        assertEquals(a.getString(R.string.ga_cancel), ((TextView) dialog.findViewById(R.id.btn_positive)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        startedFor(MyWalletActivity.class);
        // The failed payment charges nothing and leaves 10001 LOCKED for this user.
        assertEquals(1.0, user.balance, 0.001);
        assertEquals(Laundry.LOCKED, Laundry.get().washer("10001").ws_show_code);
    }

    @Test
    public void theEndOfThePayTimeClosesThePayAndCouponScreens() throws Exception {
        // Pay time ends 6 s after opening, so the countdown runs out within the waits below.
        ChoosePayModeActivity a = open("13900000034", System.currentTimeMillis() + 6000);
        a.findViewById(R.id.pay_mode_coupon).performClick();
        Intent select = shadowOf(a).getNextStartedActivityForResult().intent;
        // The coupon screen is built as well, because running out of pay time has to close it too.
        CouponSelectActivity coupons = Robolectric.buildActivity(CouponSelectActivity.class, select).setup().get();
        TestSession.waitFor(a::isFinishing);
        // Result code 2 tells the caller the pay time ran out, unlike the RESULT_OK of a payment.
        assertEquals(2, shadowOf(a).getResultCode());
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog shown at the end of the pay time finishes the coupon screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(coupons.isFinishing());
    }
}
