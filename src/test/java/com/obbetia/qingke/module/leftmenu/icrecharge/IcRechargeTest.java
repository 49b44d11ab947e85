/*
 * Robolectric tests of IcRechargeActivity for card 88000001, run against the Backend with Cards
 * reset before each test. open() signs in, builds the activity and waits until the pay button
 * shows the first amount, 20.00. The tests then drive the screen the way a user would: query the
 * balance, pick an amount cell, choose a coupon through a real CouponSelectActivity whose result
 * is handed back with receiveResult, and pay. They check the Payments order that is created
 * (amount in fen, pay mode, state), the card balance in Cards, the coupon's state and the toasts.
 * A payment's outcome is given by the test itself, through the payment result that follows or
 * through PayDialog.notifyResult.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcRechargeActivity;
import com.obbetia.qingke.pay.PayDialog;
import com.obbetia.qingke.view.pull.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Cards;
import backend.Coupons;
import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** IC card recharge (IcRechargeActivity): amounts, balance, coupon, pay mode and the order against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IcRechargeTest {

    /**
     * Runs once for the whole class; per-test state is reset in setUp.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Cards.reset();
    }

    /** The screen as the bound row's recharge button opens it, once the amounts are shown (the first picked). */
    static IcRechargeActivity open(String phone) {
        TestSession.signIn(phone);
        Intent intent = new Intent().putExtra("cardNum", "88000001");
        IcRechargeActivity a = Robolectric.buildActivity(IcRechargeActivity.class, intent).setup().get();
        TestSession.waitFor(() -> text(a, R.id.btn_pay).equals("支付20.00元"));
        return a;
    }

    /**
     * Takes any Activity so it works for both the recharge and coupon screens; the view must be a
     * TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeWithCouponAndAlipayCancelsTheUnpaidOrder() {
        IcRechargeActivity a = open("13700000021");
        GridView grid = a.findViewById(R.id.gv_ic_recharge_amount);
        // Three amount cells are expected, and the loading view must be gone once they show.
        TestSession.waitFor(() -> grid.getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.pb_ic_loading_view).getVisibility());

        a.findViewById(R.id.btn_query_balance).performClick();
        // The balance shows as 23.5, which matches the 2350 held in Cards.
        TestSession.waitFor(() -> text(a, R.id.tv_ic_balance).equals("23.5"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_cardinfo_layout).getVisibility());

        // Cell 1 is the 50-yuan amount; picking it updates the pay button at once, while the
        // coupon count for that amount arrives later, hence the wait.
        grid.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals("支付50.00元", text(a, R.id.btn_pay));
        TestSession.waitFor(() -> text(a, R.id.tv_coupon_count).equals("2"));

        // the coupon screen, as the user picks the reduction coupon there
        a.findViewById(R.id.rl_coupon_select).performClick();
        // The coupon row starts CouponSelectActivity for a result; building that activity from the
        // same intent keeps its extras as the recharge screen sent them.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CouponSelectActivity.class.getName(), pick.getComponent().getClassName());
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, pick).setup().get();
        ListView coupons = ((PullToRefreshListView) select.findViewById(R.id.fragment_coupon_listview)).getRefreshableView();
        TestSession.waitFor(() -> coupons.getCount() == 3);
        // The reduction coupon (ctype 4) is looked up so that, after the cancelled payment, its
        // cstate can be checked as still unused.
        Coupons.Coupon reduction = Coupons.of(Backend.get().users.forPhone("13700000021")).stream()
                .filter(c -> c.ctype == 4).findFirst().get();
        // Position 1 is expected to be the 50-minus-5 coupon, which the assertions below confirm
        // by name and by the new price.
        coupons.performItemClick(coupons.getChildAt(1), 1, 1);
        select.findViewById(R.id.confirm_button).performClick();
        // Hands the select screen's result code and intent to the recharge screen, which is how
        // onActivityResult is reached in Robolectric.
        shadowOf(a).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("充50元减5元", text(a, R.id.tv_coupon_value));
        // 50 yuan less the 5-yuan reduction gives 45.00.
        assertEquals("支付45.00元", text(a, R.id.btn_pay));

        // Alipay: its stand-in answers unpaid (cancelled), so the order is cancelled
        int orders = Payments.orders.size();
        a.findViewById(R.id.rl_tablet_mode).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        TestSession.waitFor(() -> Payments.orders.size() > orders && "cancelled".equals(last().state));
        assertEquals("取消了支付宝支付", ShadowToast.getTextOfLatestToast());
        // 4500 fen is the 45.00 yuan after the coupon; the card balance stays at 2350 and the
        // coupon stays unused because the order was cancelled.
        assertEquals(4500, last().amountFen);
        assertEquals(Payments.ALIPAY, last().payMode);
        assertEquals(2350, Cards.cards.get("88000001").balance);
        assertEquals(Coupons.UNUSED, reduction.cstate);
    }

    @Test
    public void paidRechargeIsConfirmedThenSharedAndTheBalanceShown() {
        IcRechargeActivity a = open("13700000022");
        // WeChat (the mode picked at first) gets the order; the test answers for it: paid
        a.findViewById(R.id.btn_pay).performClick();
        // The WeChat request is tied to the order by its prepayId, "wx" followed by the order's
        // pay_id; waiting for that match ensures the order exists before the result is sent.
        TestSession.waitFor(() -> WXAPIFactory.getLastPayReq() != null && last() != null
                && WXAPIFactory.getLastPayReq().prepayId.equals("wx" + last().pay_id));
        assertEquals(Payments.WECHAT, last().payMode);
        // Result code 0 reports a successful payment to the pay dialog, which should then confirm
        // the order and open the share dialog.
        PayDialog.notifyResult(0);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_title) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("卡充值成功！", ((TextView) share.findViewById(R.id.share_title)).getText().toString());
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertEquals("paid", last().state);
        // 2350 + 2000 = 4350 hundredths, shown on screen as 43.5 once the balance reloads.
        assertEquals(2350 + 2000, Cards.cards.get("88000001").balance);
        TestSession.waitFor(() -> text(a, R.id.tv_ic_balance).equals("43.5"));
    }

    @Test
    public void theChosenAmountStaysWhenRowsAreBoundAgain() {
        IcRechargeActivity a = open("13700000023");
        GridView grid = a.findViewById(R.id.gv_ic_recharge_amount);
        TestSession.waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.layout).performClick();
        // the grid binds the first row again (as after scrolling back to it), then gives the chosen row's view to another item
        grid.getAdapter().getView(0, null, grid);
        assertEquals("支付50.00元", text(a, R.id.btn_pay));
        // Passes the chosen cell's view as convertView for item 2, so the adapter must set item
        // 2's text colour afresh instead of keeping whatever the recycled view had.
        View reused = grid.getAdapter().getView(2, grid.getChildAt(1), grid);
        assertEquals(a.getResources().getColor(R.color.orange), ((TextView) reused.findViewById(R.id.item_txt_coin)).getCurrentTextColor());
    }

    @Test
    public void noRechargeItemsLeaveTheGridEmpty() {
        // With the recharge items cleared, the grid must end up empty and the loading view hidden.
        Cards.items.clear();
        TestSession.signIn("13700000024");
        IcRechargeActivity a = Robolectric.buildActivity(IcRechargeActivity.class, new Intent().putExtra("cardNum", "88000001")).setup().get();
        TestSession.waitFor(() -> a.findViewById(R.id.pb_ic_loading_view).getVisibility() == View.GONE);
        // A condition that is already true still makes one pass through TestSession.waitFor before
        // the child count is read.
        TestSession.waitFor(() -> true);
        assertEquals(0, ((GridView) a.findViewById(R.id.gv_ic_recharge_amount)).getChildCount());
    }

    /**
     * Returns the value met last in the map's iteration order, or null when there are no orders;
     * it is the newest order only if Payments.orders keeps insertion order.
     */
    static Payments.Order last() {
        Payments.Order last = null;
        for (Payments.Order o : Payments.orders.values()) {
            last = o;
        }
        return last;
    }
}
