/*
 * Robolectric tests of MyWalletActivity, each signed in as a new user with a fresh phone number.
 * pick() waits for the three recharge items and the logged coupon query before tapping one, and
 * chooseCoupon() runs CouponSelectActivity and hands its result back. The tests then pay by
 * Alipay, whose result comes from PayTask.setResultStatus, or by WeChat, whose answer is set with
 * WXAPIFactory.setPayAnswer and delivered by building WXPayEntryActivity. They check Payments
 * orders, the requests Backend received, the balance on screen and in UserInfoHandler, the toasts
 * and the share dialog. PayTask's status and Payments.processingPolls are shared static state, so
 * unpaidAgain restores both after every test.
 */
package com.obbetia.qingke.module.leftmenu.mywallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.module.leftmenu.mywallet.activity.MyWalletActivity;
import com.obbetia.qingke.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Payments;
import backend.Users;

import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.rows;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.lists;
import static com.obbetia.qingke.module.leftmenu.coupon.CouponListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed phone-sized screen keeps the grid's layout, and so its child count, the same from run to
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the grid gets the room left below the fixed rows
public class WalletTest {

    /**
     * Host-and-path strings counted in Backend.get().received through count(), to tell how many
     * confirm and cancel requests were made.
     */
    private static final String CONFIRM = "qk.app.qkier.com/payment/pay-confirm";
    private static final String CANCEL = "qk.app.qkier.com/payment/user/cancel";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Static, so it keeps counting across tests: the first test signs in with suffix 0000, the
     * next with 0001, and each gets a new user with no orders of its own.
     */
    private static int nextPhone = 0;
    private Users.User user;

    @Before
    public void signIn() {
        TestSession.reset();
        user = TestSession.signIn("1350000" + String.format("%04d", nextPhone++));
    }

    /**
     * Tests change the Alipay status and the processing-poll count; putting them back keeps later
     * tests from inheriting a paid status or extra polls.
     */
    @After
    public void unpaidAgain() {
        PayTask.setResultStatus(null);
        Payments.processingPolls = 1;
    }

    /**
     * Builds the activity from an explicit Intent with the application context, as a real launch
     * would, then runs it through setup().
     */
    private MyWalletActivity open() {
        return Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
    }

    private static String text(MyWalletActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the grid and the first item's coupon count, then taps item i. */
    private static void pick(MyWalletActivity a, int i) {
        // Waits for the three items and for a log line tagged with the activity's tag that matches
        // "queryRechargeCouponList:<digits>, ...", so the first coupon query has finished before
        // item i is tapped.
        GridView grid = a.findViewById(R.id.recharge_items);
        TestSession.waitFor(() -> grid.getChildCount() == 3 && ShadowLog.getLogsForTag(a.tag).stream()
                .anyMatch(l -> l.msg.matches("queryRechargeCouponList:\\d+, .*")));
        grid.getChildAt(i).findViewById(R.id.container).performClick();
    }

    /** Opens the coupon list that the wallet sent for, taps list row `row`, confirms and hands the result back. */
    private static void chooseCoupon(MyWalletActivity a, ShadowActivity.IntentForResult sent, int row) {
        // Waits until the first list on the coupon screen holds 2 rows, taps the given row,
        // confirms and delivers the result to the wallet's onActivityResult.
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class, sent.intent).setup().get();
        TestSession.waitFor(() -> rows(lists(select.findViewById(android.R.id.content)).get(0)) == 2);
        android.widget.ListView l = lists(select.findViewById(android.R.id.content)).get(0).getRefreshableView();
        l.performItemClick(l.getChildAt(row), row, row);
        select.findViewById(R.id.confirm_button).performClick();
        shadowOf(a).receiveResult(sent.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static int count(String hostPath) {
        // Counts over a copy of the received list, so the count is taken from a fixed snapshot.
        return Collections.frequency(new ArrayList<>(Backend.get().received), hostPath);
    }

    private static Payments.Order lastOrder() {
        Payments.Order last = null;
        for (Payments.Order o : Payments.orders.values()) {
            last = o;
        }
        return last;
    }

    private static boolean shareShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The share dialog counts as shown only when it is the latest dialog, is showing and
        // contains the "轻币充值成功！" text.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("轻币充值成功！");
    }

    @Test
    public void walletShowsBalanceAndItems_choosesCoupon_unpaidAlipayIsCancelled() {
        // Seeds a cached balance of 8.00 so the first render can be told apart from the balance
        // fetched later.
        UserInfoHandler.getInstance().getUserInfo().setBalance("8.00");
        MyWalletActivity a;
        // While this thread holds the Backend's monitor, the screen must show the cached 8.00, and
        // paying with no item picked must only show the choose-an-amount toast.
        synchronized (Backend.get()) { // the stand-in holds its answers: the cached balance, no item yet
            a = open();
            assertEquals("8.00", text(a, R.id.balance));
            a.findViewById(R.id.pay_button).performClick();
            assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        }
        // After the lock is released, the fetched 12.50 must replace both the screen text and the
        // cached value.
        TestSession.waitFor(() -> text(a, R.id.balance).equals("12.50"));
        assertEquals("12.50", UserInfoHandler.getInstance().getUserInfo().getBalance());

        pick(a, 2);
        TestSession.waitFor(() -> text(a, R.id.coupon_count).equals("2"));
        // Item 2 is the 50-yuan item, and its coupon count of 2 arrives after the tap.
        assertEquals("支付 50.0 元", text(a, R.id.pay_button));

        a.findViewById(R.id.mywallet_coupon).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CouponSelectActivity.class.getName(), sent.intent.getComponent().getClassName());
        // coupon_sum carries the chosen amount as an int (50), so the coupon screen can list the
        // coupons that fit it.
        assertEquals(50, sent.intent.getIntExtra("coupon_sum", 0));
        chooseCoupon(a, sent, 1);
        assertEquals("充50元减5元", text(a, R.id.coupon_name));
        // 50 less the 5-yuan coupon gives 45.0.
        assertEquals("支付 45.0 元", text(a, R.id.pay_button));

        a.findViewById(R.id.mywallet_alipay).performClick();
        a.findViewById(R.id.pay_button).performClick();
        // Needs a cancel request and a cancelled order: with no Alipay status set, the payment is
        // treated as not done.
        TestSession.waitFor(() -> count(CANCEL) > 0 && lastOrder() != null && "cancelled".equals(lastOrder().state));
        assertEquals(4500, lastOrder().amountFen);
        assertEquals("取消了支付宝支付", ShadowToast.getTextOfLatestToast());
        // The fresh user's balance must stay at 12.5 after the cancelled payment.
        assertEquals(12.5, user.balance, 0);

        // The action bar's right button opens the transaction web page, and the help link opens
        // the recharge help page, each told apart by its webview_title extra.
        a.getActionBar().getCustomView().findViewById(R.id.actionbar_right_button).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("交易明细", web.getStringExtra("webview_title"));
        a.findViewById(R.id.help_link).performClick();
        assertEquals("充值帮助", shadowOf(a).getNextStartedActivity().getStringExtra("webview_title"));
    }

    @Test
    public void paidAlipayPollsUntilConfirmed_balanceGrows_shareShows() {
        // Status "9000" and two processing polls make the confirm request run three times: twice
        // answered as processing, then confirmed.
        PayTask.setResultStatus("9000");
        Payments.processingPolls = 2;
        MyWalletActivity a = open();
        pick(a, 1);
        a.findViewById(R.id.mywallet_alipay).performClick();
        int before = count(CONFIRM);
        a.findViewById(R.id.pay_button).performClick();
        // Waits for the new balance and the share dialog together, since both follow the final
        // confirmation.
        TestSession.waitFor(() -> text(a, R.id.balance).equals("44.50") && shareShown());
        // Two "processing" answers (203003), polled again a second later each time, then the confirmation.
        assertEquals(3, count(CONFIRM) - before);
        assertEquals("paid", lastOrder().state);
        assertEquals("44.50", UserInfoHandler.getInstance().getUserInfo().getBalance());
    }

    /** WeChat's answer opens the app's result screen, as WeChat does. */
    private static void answerFromWechat() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
        Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
        WXAPIFactory.setPayAnswer(-2);
    }

    @Test
    public void wechatGoesThroughThePayDialog_cancelledThenPaid() {
        MyWalletActivity a = open();
        // With no pay mode tapped, paying goes to WeChat, which is the default mode.
        pick(a, 0);
        a.findViewById(R.id.pay_button).performClick();
        TestSession.waitFor(() -> WXAPIFactory.getLastPayReq() != null && lastOrder() != null
                && WXAPIFactory.getLastPayReq().prepayId.equals("wx" + lastOrder().pay_id));
        // The first answer is the -2 already in place, so the order is cancelled and the WeChat
        // cancel toast shows.
        answerFromWechat(); // the stand-in answers: the user left without paying
        TestSession.waitFor(() -> "cancelled".equals(lastOrder().state));
        assertEquals("取消了微信支付", ShadowToast.getTextOfLatestToast());

        // Set before paying again, so the next answerFromWechat delivers 0; that call then puts -2
        // back.
        WXAPIFactory.setPayAnswer(0); // a test's own call: paid
        a.findViewById(R.id.pay_button).performClick();
        // A second order must be placed, unpaid, and its prepayId must match the WeChat request
        // before the answer is sent.
        TestSession.waitFor(() -> "unpaid".equals(lastOrder().state) && WXAPIFactory.getLastPayReq().prepayId.equals("wx" + lastOrder().pay_id));
        answerFromWechat();
        TestSession.waitFor(() -> text(a, R.id.balance).equals("22.50") && shareShown());
    }

    @Test
    public void wechatGeneralErrorPlacesTheOrderAgainOnce_cancellingTheFirst() {
        MyWalletActivity a = open();
        pick(a, 0);
        int before = Payments.orders.size();
        // -1 for the first round: answering it should cancel that order and place one more.
        WXAPIFactory.setPayAnswer(-1);
        a.findViewById(R.id.pay_button).performClick();
        TestSession.waitFor(() -> Payments.orders.size() == before + 1 && WXAPIFactory.getLastPayReq().prepayId.equals("wx" + lastOrder().pay_id));
        Payments.Order first = lastOrder();
        answerFromWechat();
        // Set again because answerFromWechat just put -2 back; the second order's answer must also
        // be -1.
        WXAPIFactory.setPayAnswer(-1);
        TestSession.waitFor(() -> Payments.orders.size() == before + 2 && WXAPIFactory.getLastPayReq().prepayId.equals("wx" + lastOrder().pay_id));
        assertEquals("cancelled", first.state);
        answerFromWechat(); // -1 again: no third order
        // Runs main-looper tasks four seconds ahead and then waits one real second, giving any
        // delayed retry time to run before the order count is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 1000;
        TestSession.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(before + 2, Payments.orders.size());
    }

    @Test
    public void theChosenItemStaysOnRebindAndWithACouponOfItsAmount() {
        MyWalletActivity a = open();
        pick(a, 2);
        TestSession.waitFor(() -> text(a, R.id.coupon_count).equals("2"));
        GridView grid = a.findViewById(R.id.recharge_items);
        // Rebinding row 0 must leave item 2, and its price, selected.
        grid.getAdapter().getView(0, null, grid); // the grid binds the first row again, as after scrolling back
        assertEquals("支付 50.0 元", text(a, R.id.pay_button));

        // at 50 yuan the user picks the coupon for 30 yuan, then taps the 30 yuan item
        a.findViewById(R.id.mywallet_coupon).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // Row 2 is the 30-yuan coupon; tapping the 30-yuan item afterwards must make the next
        // coupon request carry coupon_sum 30.
        chooseCoupon(a, sent, 2);
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        a.findViewById(R.id.mywallet_coupon).performClick();
        assertEquals(30, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("coupon_sum", 0));
    }

    @Test
    public void noRechargeItemsLeaveTheGridEmpty() {
        // Payments.items() is shared with other tests, so a copy is kept and restored in finally
        // even when an assertion fails.
        List<Payments.Item> items = new ArrayList<>(Payments.items());
        Payments.items().clear();
        try {
            MyWalletActivity a = open();
            TestSession.waitFor(() -> a.findViewById(R.id.recharge_loading).getVisibility() == View.GONE);
            // A condition that is already true still makes one pass through TestSession.waitFor
            // before the grid is read.
            TestSession.waitFor(() -> true);
            assertEquals(0, ((GridView) a.findViewById(R.id.recharge_items)).getChildCount());
        } finally {
            Payments.items().addAll(items);
        }
    }

    @Test
    public void alipayStatuses_cancelOnlyOnCancelAndFailure() {
        MyWalletActivity a = open();
        pick(a, 0);
        a.findViewById(R.id.mywallet_alipay).performClick();
        // Each Alipay status is paired with the toast it must produce, and each one runs as its
        // own payment on item 0.
        String[][] cases = {{"8000", "支付正在处理中"}, {"6002", "网络连接出错"}, {"4000", "支付失败"}, {"6001", "取消了支付宝支付"}};
        List<Payments.Order> orders = new ArrayList<>();
        for (String[] c : cases) {
            PayTask.setResultStatus(c[0]);
            // Clearing the toasts first means the wait matches this round's toast and not one left
            // from an earlier round.
            ShadowToast.reset();
            a.findViewById(R.id.pay_button).performClick();
            TestSession.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // Read right after the toast, so each entry is the order placed in that round.
            orders.add(lastOrder());
        }
        // Failure and cancel end the order; processing and a network error leave it open.
        TestSession.waitFor(() -> "cancelled".equals(orders.get(2).state) && "cancelled".equals(orders.get(3).state));
        // Statuses "8000" and "6002" leave their orders unpaid, and no round changes the user's
        // balance.
        assertEquals("unpaid", orders.get(0).state);
        assertEquals("unpaid", orders.get(1).state);
        assertEquals(12.5, user.balance, 0);
    }
}
