/*
 * Tests the washer screens against the Backend and its Laundry and Payments data. The cases are:
 * listing the signed-in owner's washers and unbinding one; refusing to unbind a washer in the
 * unbinding state; closing the loading view when a deposit confirmation fails; and adding an
 * account to a washer by phone. The session and Laundry are reset before each test, so washer
 * states and owners changed by one test never reach the next. The list helpers read rows through
 * the adapter of the PullToRefreshListView's inner ListView and skip its header and footer views.
 */
package com.obbetia.qingke.module.leftmenu.userwasher;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.home.activity.BindWasherActivity;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.PayDepositActivity;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.UserManagerActivity;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.UserWasherActivity;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;
import backend.Finding;
import backend.Laundry;
import backend.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserWasherTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() {
        TestSession.reset();
        // Laundry.reset runs before every test, so washer states and owners that an earlier test
        // changed are gone before the sign-in.
        Laundry.reset();
        // the seed's owner of private washers 20001 (deposit 200 yuan) and 20002
        TestSession.signIn("13900000001");
    }

    private static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Row i of the list (after its headers), as the list lays it out. */
    private static View row(ListView lv, int i) {
        // Asking the adapter for a new view builds the row as it would be shown, without the list
        // being laid out; adding the header count makes i=0 the first data row.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static int rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        // -1 means there is no adapter yet, so the data has not loaded; openMyWashers waits until
        // the value is 0 or more. Example: a count of 4 with one header and one footer gives 2
        // rows.
        return adapter == null ? -1 : adapter.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private UserWasherActivity openMyWashers() {
        UserWasherActivity a = Robolectric.buildActivity(UserWasherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserWasherActivity.class)).setup().get();
        TestSession.waitFor(() -> rows(list(a, R.id.lv_washer_list)) >= 0);
        return a;
    }

    @Test
    public void listsWashersAndUnbindsOne() {
        // Washer 20002 is put in the unbinding state before the screen loads, so its row shows the
        // message set here instead of a deposit.
        Laundry.Washer busy = Laundry.get().washers.get("20002");
        busy.ws_show_code = Laundry.UNBINDING;
        busy.ws_show_msg = "解绑中";
        UserWasherActivity a = openMyWashers();
        ListView lv = list(a, R.id.lv_washer_list);
        assertEquals(2, rows(lv));
        assertEquals("20001", text(row(lv, 0), R.id.view_washer_index));
        // The deposit is shown with two decimals.
        assertEquals("押金200.00元", text(row(lv, 0), R.id.view_washer_state));
        assertEquals("解绑中", text(row(lv, 1), R.id.view_washer_state));

        // A long press on a row's container asks whether to delete that washer.
        row(lv, 0).findViewById(R.id.container).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这台洗衣机吗？", text(ask.getWindow().getDecorView(), R.id.message));
        ask.findViewById(R.id.btn_positive).performClick();
        // Confirming unbinds the washer on the Backend and reloads the list. 20002 then becomes
        // row 0, and washer 20001 has no owner left.
        TestSession.waitFor(() -> rows(lv) == 1);
        assertEquals("20002", text(row(lv, 0), R.id.view_washer_index));
        assertEquals(null, Laundry.get().washers.get("20001").owner);

        // The bind entry starts BindWasherActivity.
        a.findViewById(R.id.txt_user_bind).performClick();
        assertEquals(BindWasherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void washerInState7CannotBeUnbound() {
        // With washer 20001 in the unbinding state, a long press shows a refusal with only a
        // positive button. Pressing it sends no request and leaves the owner in place.
        Laundry.get().washers.get("20001").ws_show_code = Laundry.UNBINDING;
        UserWasherActivity a = openMyWashers();
        ListView lv = list(a, R.id.lv_washer_list);
        int before = Backend.get().received.size();
        row(lv, 0).findViewById(R.id.container).performLongClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("洗衣机正在使用中，暂不能操作", text(refused.getWindow().getDecorView(), R.id.message));
        assertEquals(View.GONE, refused.findViewById(R.id.btn_negative).getVisibility());
        refused.findViewById(R.id.btn_positive).performClick();
        assertEquals(before, Backend.get().received.size());
        assertEquals("13900000001", Laundry.get().washers.get("20001").owner);
    }

    @Test
    public void refusedDepositConfirmationClosesTheLoadingView() {
        Finding.reset();
        // The PayTask result status is set for this test and cleared in finally, so other tests
        // never inherit it, even if an assertion fails.
        PayTask.setResultStatus("9000");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDepositActivity.class)
                    .putExtra("washer_id", "30002").putExtra("deposite_num", 20000);
            PayDepositActivity p = Robolectric.buildActivity(PayDepositActivity.class, intent).setup().get();
            int before = Payments.orders.size();
            // Choosing online payment and paying creates an order on the Backend; the wait ends
            // when one more order exists.
            p.findViewById(R.id.layout_pay_online).performClick();
            p.findViewById(R.id.btn_deposit_pay).performClick();
            TestSession.waitFor(() -> Payments.orders.size() > before);
            // the server no longer knows the order when its payment is confirmed
            new ArrayList<>(Payments.orders.values()).get(before).state = "cancelled";
            TestSession.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            // Once the failure toast appears, the loading dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            PayTask.setResultStatus(null);
        }
    }

    @Test
    public void addsAnAccountToAWasherByPhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManagerActivity.class).putExtra("washId", "20001");
        UserManagerActivity a = Robolectric.buildActivity(UserManagerActivity.class, intent).setup().get();
        ListView lv = list(a, R.id.lv_user_list);
        // At the start, the washer's account list holds only its owner's phone.
        TestSession.waitFor(() -> rows(lv) == 1);
        assertEquals("13900000001", text(row(lv, 0), R.id.account_mobile));

        EditText phone = a.findViewById(R.id.edt_user);
        Button bind = a.findViewById(R.id.btn_user_bind);
        // Seven digits fail the activity's phone check: a toast appears and no authorised phone is
        // added.
        phone.setText("1390000");
        bind.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(Laundry.get().washers.get("20001").authPhones.isEmpty());

        phone.setText("13712345678");
        bind.performClick();
        // A valid number is added even though no user has it. The list reloads to two rows, and
        // the new row is marked as not registered.
        TestSession.waitFor(() -> rows(lv) == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13712345678", text(row(lv, 1), R.id.account_mobile));
        assertEquals("该用户尚未注册", text(row(lv, 1), R.id.account_nickname));
        assertFalse(Laundry.get().washers.get("20001").authPhones.isEmpty());
    }
}
