/*
 * Checks binding a washer by its typed id on BindWasherActivity against the backend's Laundry,
 * Finding and Payments data. The bind helper does the steps every case shares: typing the id
 * enables the button, the button is tapped, and the choice is confirmed in the action sheet. Each
 * test then waits for its own outcome. A free washer finishes the screen with a toast and gets
 * PHONE as its owner. An unknown id shows a toast and leaves no record. A washer with a deposit
 * finishes into PayDepositActivity, whose payment is answered as not paid.
 */
package com.obbetia.qingke.module.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.home.activity.BindWasherActivity;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.PayDepositActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Finding;
import backend.Laundry;
import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding one's own washer by its id: a free one binds, an unknown id is refused, one with a deposit goes to pay it. */
@RunWith(RobolectricTestRunner.class)
public class BindWasherTest {

    private static final String PHONE = "13900000003";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        Laundry.reset();
        Finding.reset();
        // Cleared before each test so that no pay result set earlier carries over; the deposit
        // test then asserts the unpaid outcome.
        PayTask.setResultStatus(null);
        // Signing in as PHONE is what makes the owner check in aFreeWasherBinds compare against
        // this number.
        TestSession.signIn(PHONE);
    }

    /** Types the id, taps bind and confirms in the sheet. */
    private BindWasherActivity bind(String washerId) {
        BindWasherActivity a = Robolectric.buildActivity(BindWasherActivity.class).setup().get();
        // The button must be unclickable while the field is empty and clickable once text is
        // typed; both states are asserted, so a change in how the button is enabled fails here
        // rather than at the click.
        assertFalse(a.findViewById(R.id.bind_button).isClickable());
        ((EditText) a.findViewById(R.id.washer_id_input)).setText(washerId);
        assertTrue(a.findViewById(R.id.bind_button).isClickable());
        a.findViewById(R.id.bind_button).performClick();
        // The confirm button is in a dialog, not in the activity. NearbyWasherTest.sheet finds it
        // by taking the newest showing dialog that has a btn_positive.
        NearbyWasherTest.sheet().findViewById(R.id.btn_positive).performClick();
        return a;
    }

    @Test
    public void aFreeWasherBinds() {
        BindWasherActivity a = bind("30001");
        TestSession.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.bindwashid_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, Laundry.get().washer("30001").owner);
    }

    @Test
    public void anUnknownIdIsNotBound() {
        BindWasherActivity a = bind("39999");
        // A refusal never finishes the activity, so the wait is on the toast text instead of on
        // isFinishing.
        TestSession.waitFor(() -> a.getString(R.string.bind_washer_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(Laundry.get().washer("39999"));
    }

    @Test
    public void aWasherWithADepositOpensThePaymentWhichStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        BindWasherActivity a = bind("30002");
        TestSession.waitFor(a::isFinishing);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), pay.getComponent().getClassName());

        Activity p = Robolectric.buildActivity(PayDepositActivity.class, pay).setup().get();
        assertTrue(((TextView) p.findViewById(R.id.txt_deposit_washer_id)).getText().toString().startsWith("30002"));
        assertTrue(((TextView) p.findViewById(R.id.txt_deposit)).getText().toString().contains("200.00"));

        // Alipay; its stand-in answers that the user did not pay.
        int before = Payments.orders.size();
        // Choosing the online method first is needed before the pay button uses it; the count
        // taken just above lets the wait tell a new order from earlier ones, because setUp does
        // not reset Payments.orders.
        p.findViewById(R.id.layout_pay_online).performClick();
        p.findViewById(R.id.btn_deposit_pay).performClick();
        // The wait lasts until both a new order exists and the latest dialog has closed, which is
        // when the pay result has been handled.
        TestSession.waitFor(() -> Payments.orders.size() > before && !ShadowDialog.getLatestDialog().isShowing());
        Payments.Order order = null;
        // The loop keeps the last value in the map's iteration order and takes it to be the order
        // just made.
        for (Payments.Order o : Payments.orders.values()) {
            order = o;
        }
        // Amounts are in fen, so 20000 fen is the 200.00 that the deposit screen showed.
        assertEquals(20000, order.amountFen);
        assertEquals("unpaid", order.state);
        assertFalse(p.isFinishing());
        assertEquals(p.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // While the deposit is unpaid, the washer stays in Finding.unbound and gets no Laundry
        // record.
        assertTrue(Finding.unbound.containsKey("30002"));
        assertNull(Laundry.get().washer("30002"));
    }
}
