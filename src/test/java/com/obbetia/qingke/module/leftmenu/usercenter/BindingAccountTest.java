/*
 * Robolectric tests of BindingAccountActivity, which shows a switch and a nickname per third-party
 * account and links or unlinks the signed-in user through the Backend. open() reaches the screen
 * through UserInfoActivity's row, so the activity gets the same Intent a real tap would give, and
 * waits until the chosen row's switch is checked, which shows that the user's links have loaded.
 * Each test puts its own entries in user.linked and then taps switches with real touch events,
 * reading the ShareSDK QQ platform's stored id and name. It checks the toasts, the confirmation
 * dialog, the switch and nickname shown, and the user's linked map.
 */
package com.obbetia.qingke.module.leftmenu.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.BindingAccountActivity;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity;
import com.obbetia.qingke.view.WiperSwitch;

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
import backend.Users;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingAccountTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private Users.User user;

    /**
     * Every test uses the same user, so its links are cleared and each test adds the ones it
     * needs.
     */
    @Before
    public void signIn() {
        TestSession.reset();
        user = TestSession.signIn("13900002222");
        user.linked.clear();
    }

    /** Opens the screen the way the profile's "linked accounts" row does, and waits until the linked row shows. */
    private BindingAccountActivity open(int linkedRow) {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        profile.findViewById(R.id.bind_accounts).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        BindingAccountActivity a = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        TestSession.waitFor(() -> switchOf(a, linkedRow).isChecked());
        return a;
    }

    /**
     * row is a layout id, and the switch is looked up inside it because every row uses the same
     * switch id.
     */
    private static WiperSwitch switchOf(BindingAccountActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.more_item_switch);
    }

    private static String nickOf(BindingAccountActivity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.more_item_nick_name)).getText().toString();
    }

    /**
     * Sends a raw touch down and up 50 ms apart at (5, 5), so the WiperSwitch handles the gesture
     * through its own touch code instead of performClick.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void linksQqThenUnlinksIt() {
        // A Weibo link gives open() a checked row to wait for, while the QQ row starts unlinked.
        user.linked.put("qkweibo", "weibo-77");
        BindingAccountActivity a = open(R.id.mv_weibo);
        assertFalse(switchOf(a, R.id.mv_qq).isChecked());
        assertEquals("未绑定", nickOf(a, R.id.mv_qq));

        tap(switchOf(a, R.id.mv_qq));
        TestSession.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The QQ user id held by ShareSDK must be stored under "qkqq", and the row must show that
        // platform's user name.
        String qqId = ShareSDK.getPlatform(QQ.NAME).getDb().getUserId();
        assertEquals(qqId, user.linked.get("qkqq"));
        assertTrue(switchOf(a, R.id.mv_qq).isChecked());
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserName(), nickOf(a, R.id.mv_qq));

        // Tapping a checked switch only asks for confirmation; the positive button unlinks, then
        // the row goes back to the unlinked text.
        tap(switchOf(a, R.id.mv_qq));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定解除与QQ账号的绑定吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.btn_positive).performClick();
        TestSession.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.linked.containsKey("qkqq"));
        assertFalse(switchOf(a, R.id.mv_qq).isChecked());
        assertEquals("未绑定", nickOf(a, R.id.mv_qq));
    }

    @Test
    public void unlinkAsksAndCancelKeepsTheLink() {
        user.linked.put("qkqq", "qq-1");
        BindingAccountActivity a = open(R.id.mv_qq);
        // The request count is taken so the test can show that cancelling sends nothing to the
        // Backend.
        int before = Backend.get().received.size();
        tap(switchOf(a, R.id.mv_qq));
        // The switch flips off as soon as it is tapped, before the dialog is answered, and the
        // negative button turns it back on.
        assertFalse(switchOf(a, R.id.mv_qq).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(switchOf(a, R.id.mv_qq).isChecked());
        assertEquals("qq-1", user.linked.get("qkqq"));
        assertEquals(before, Backend.get().received.size());
    }

    @Test
    public void refusedLinksShowTheirMessages() {
        // the QQ account is already linked to someone else
        user.linked.put("qkweibo", "weibo-78");
        BindingAccountActivity a = open(R.id.mv_weibo);
        Users.User other = Backend.get().users.forPhone("13900003333");
        // Another user holding this QQ id makes the link request fail; the switch must stay off
        // and this user must gain no QQ link.
        other.linked.put("qkqq", ShareSDK.getPlatform(QQ.NAME).getDb().getUserId());
        tap(switchOf(a, R.id.mv_qq));
        TestSession.waitFor(() -> "该账号已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(switchOf(a, R.id.mv_qq).isChecked());
        assertFalse(user.linked.containsKey("qkqq"));
        // setUp only clears the signed-in user's links, so the other user's entry is removed here.
        other.linked.clear();
    }
}
