/*
 * Robolectric tests for the IC card management list and the bind/unbind screen. Before each test,
 * the card store is reset and the same fixed phone is signed in. openManage starts the list the
 * way the side menu does, by hosting LeftMenuFragment, clicking its entry and building
 * IcManageActivity from the captured intent. rows flattens the RecyclerView's attached rows into
 * comparable strings, while search and fill type into fields and click. Tests check the screen
 * state together with the Cards entries and Backend.received, the record of requests that reached
 * the backend.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.fragment.LeftMenuFragment;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcBindActivity;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcManageActivity;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcRechargeActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity1;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IC card list, search and bind/unbind (IcManageActivity, IcBindActivity) against the stand-in's cards. */
@RunWith(RobolectricTestRunner.class)
public class IcCardsTest {

    /**
     * The bind test checks that Cards records this phone as the owner of the card it binds.
     */
    static final String PHONE = "13700000001";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        // Reset every time, because tests bind and unbind cards and change who owns them.
        Cards.reset();
        TestSession.signIn(PHONE);
    }

    /** The rows as shown: "number status", plus "+" when the recharge button shows. */
    static List<String> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_list);
        List<String> rows = new ArrayList<>();
        // Only children attached to the RecyclerView are read, so rows scrolled out of view are
        // not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // "+" is added when the recharge button is VISIBLE, so "88000001 已绑定+" is a bound card
            // that can be recharged and "88000003 未绑定" is an unbound card without the button.
            rows.add(((TextView) row.findViewById(R.id.card_info_cardnum)).getText() + " "
                    + ((TextView) row.findViewById(R.id.card_info_bind_status)).getText()
                    + (row.findViewById(R.id.card_info_recharge).getVisibility() == View.VISIBLE ? "+" : ""));
        }
        return rows;
    }

    /** The home menu's "IC card management" entry, as the side menu starts it. */
    static IcManageActivity openManage() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment's views at once, so the menu entry exists for the click.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LeftMenuFragment()).commitNow();
        home.findViewById(R.id.tv_ic_manage).performClick();
        // Robolectric records the launch instead of running it; the captured intent builds the
        // real screen, so the test sees exactly the extras the menu sent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(IcManageActivity.class.getName(), intent.getComponent().getClassName());
        IcManageActivity a = Robolectric.buildActivity(IcManageActivity.class, intent).setup().get();
        // A signed-in user starts with two bound cards.
        TestSession.waitFor(() -> rows(a).size() == 2);
        return a;
    }

    static void search(Activity a, String number) {
        ((EditText) a.findViewById(R.id.editText_search)).setText(number);
        a.findViewById(R.id.button_search).performClick();
    }

    @Test
    public void manageListsBoundCardsSearchesAndOpensBindAndRecharge() {
        IcManageActivity a = openManage();
        assertEquals("[88000001 已绑定+, 88000002 已绑定+]", rows(a).toString());

        // a number from the scanner fills the box; the search shows that card unbound, first
        a.findViewById(R.id.button_scan).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity1.class.getName(), scan.getComponent().getClassName());
        // Feeds back the scanner's reply with the number in its "result" extra, as a finished scan
        // would.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "88000003"));
        assertEquals("88000003", ((EditText) a.findViewById(R.id.editText_search)).getText().toString());
        a.findViewById(R.id.button_search).performClick();
        TestSession.waitFor(() -> rows(a).size() == 3);
        // The searched card comes first, above the bound list, and without a recharge button.
        assertEquals("[88000003 未绑定, 88000001 已绑定+, 88000002 已绑定+]", rows(a).toString());

        RecyclerView list = a.findViewById(R.id.recycler_list);
        list.getChildAt(0).findViewById(R.id.card_info_bind).performClick();
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IcBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("88000003", bind.getStringExtra("cardNum"));
        // The default is true, so passing proves isBinded was sent as false.
        assertFalse(bind.getBooleanExtra("isBinded", true));

        list.getChildAt(1).findViewById(R.id.card_info_recharge).performClick();
        // Recharge is started without asking for a result, unlike bind.
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(IcRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("88000001", recharge.getStringExtra("cardNum"));
    }

    @Test
    public void bindingFromTheListShowsTheCardBoundOnReturn() {
        IcManageActivity a = openManage();
        search(a, "88000003");
        TestSession.waitFor(() -> rows(a).size() == 3);
        ((RecyclerView) a.findViewById(R.id.recycler_list)).getChildAt(0).findViewById(R.id.card_info_bind).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;

        // Built from the list's own intent, so it receives cardNum and isBinded as the list set
        // them.
        IcBindActivity bind = Robolectric.buildActivity(IcBindActivity.class, intent).setup().get();
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.textView_status)).getText().toString());
        fill(bind, "11010119900101123X", "13700000009", "李四");
        AlertDialog dialog = waitForDialog();
        assertEquals("绑定成功", shadowOf(dialog).getMessage().toString());
        // Pressing the dialog's button ends the bind screen with result code 3.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(bind::isFinishing);
        assertEquals(3, shadowOf(bind).getResultCode());
        assertEquals(PHONE, Cards.cards.get("88000003").user);
        assertEquals("李四", Cards.cards.get("88000003").holder.name);

        // Hands code 3 back to the list as the returning bind screen would. The list reloads,
        // clears the search box and drops the separate searched row, leaving three bound cards in
        // card order.
        shadowOf(a).receiveResult(intent, 3, null);
        TestSession.waitFor(() -> rows(a).size() == 3 && !rows(a).get(0).contains("未绑定"));
        assertEquals("[88000001 已绑定+, 88000002 已绑定+, 88000003 已绑定+]", rows(a).toString());
        assertEquals("", ((EditText) a.findViewById(R.id.editText_search)).getText().toString());
    }

    @Test
    public void unbindNeedsTheHolderGivenWhenBinding() {
        // Opens the bind screen directly for a card that is already bound, without going through
        // the list.
        Intent intent = new Intent().putExtra("cardNum", "88000002").putExtra("isBinded", true);
        IcBindActivity bind = Robolectric.buildActivity(IcBindActivity.class, intent).setup().get();
        assertEquals("已绑定", ((TextView) bind.findViewById(R.id.textView_status)).getText().toString());
        // The wrong holder name gets a toast, and the card stays with its owner.
        fill(bind, "110101199001011234", "13700000001", "王五");
        TestSession.waitFor(() -> "持卡人信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, Cards.cards.get("88000002").user);

        // The holder name given at binding lets the unbind go through, and Cards drops the owner.
        fill(bind, "110101199001011234", "13700000001", "张三");
        assertEquals("解绑成功", shadowOf(waitForDialog()).getMessage().toString());
        assertNull(Cards.cards.get("88000002").user);
    }

    @Test
    public void idNumberIsCheckedBeforeAnythingIsSent() {
        Intent intent = new Intent().putExtra("cardNum", "88000003").putExtra("isBinded", false);
        IcBindActivity bind = Robolectric.buildActivity(IcBindActivity.class, intent).setup().get();
        // Requests received so far; the count being unchanged at the end proves the format checks
        // run before anything is sent.
        int sent = Backend.get().received.size();
        // All three are rejected: a lowercase x, 16 digits, and a final Y. The uppercase X in the
        // bind test was accepted.
        for (String id : new String[] {"11010119900101123x", "1101011990010112", "11010119900101123Y"}) {
            fill(bind, id, "13700000009", "李四");
            assertEquals(id, "身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
        // A 15-digit id passes the id check, so the 10-digit phone number is what gets rejected.
        fill(bind, "110101900101123", "1370000000", "李四");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.get().received.size());
    }

    @Test
    public void searchSaysWhenTheNumberIsEmptyOrUnknown() {
        IcManageActivity a = openManage();
        search(a, "");
        // An empty number is rejected without a request.
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        search(a, "99999999");
        // Waits for both the check request and the second toast, the first being the empty-number
        // toast above.
        TestSession.waitFor(() -> Backend.get().received.contains("api.cardservice.example/card/cardcheckbundle")
                && ShadowToast.shownToastCount() == 2);
        assertEquals(Cards.NO_CARD, ShadowToast.getTextOfLatestToast());
        // An unknown number adds no row; only the two bound cards remain.
        assertEquals(2, rows(a).size());
    }

    @Test
    public void bindScreenWithoutAUserGoesToLogin() {
        UserInfoHandler.getInstance().setUserInfo(null); // the saved user is gone, auto login still on
        Intent intent = new Intent().putExtra("cardNum", "88000003").putExtra("isBinded", false);
        IcBindActivity bind = Robolectric.buildActivity(IcBindActivity.class, intent).setup().get();
        // The screen is already finishing when setup returns, so the missing user is caught while
        // the screen is created.
        assertTrue(bind.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    static void fill(IcBindActivity bind, String id, String phone, String name) {
        ((EditText) bind.findViewById(R.id.editText_id)).setText(id);
        ((EditText) bind.findViewById(R.id.editText_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.editText_name)).setText(name);
        bind.findViewById(R.id.button_id).performClick();
    }

    static AlertDialog waitForDialog() {
        // The latest alert dialog may exist before it is showing, so both conditions are polled.
        TestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
