/*
 * Drives the ModifyPhoneNum screen under Robolectric against the Backend started once for the
 * class. It checks that a valid number sends a captcha request and starts a sixty-second countdown
 * on the button, and that a badly formed number is refused on the device. Each test first records
 * the size of Backend.get().received and looks only at entries added after that point, so requests
 * made during setup or by earlier tests never count.
 */
package com.obbetia.qingke.module.leftmenu.usercenter;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.ModifyPhoneNum;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneNumTest {

    /**
     * Request path the activity calls to send the code, looked for among the paths the Backend has
     * received.
     */
    private static final String SEND = "passport.app.qkier.com/v1/captcha/mobile/send";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private ModifyPhoneNum a;
    private Button send;
    private EditText phone;

    /**
     * Runs before every test, so each one starts from TestSession.reset and a fresh sign-in;
     * setup() takes the activity through create and resume so its views can be looked up.
     */
    @Before
    public void open() {
        TestSession.reset();
        TestSession.signIn("13900004444");
        a = Robolectric.buildActivity(ModifyPhoneNum.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPhoneNum.class)).setup().get();
        send = a.findViewById(R.id.sendCodeButton);
        phone = a.findViewById(R.id.phoneNumberET);
    }

    @Test
    public void sendsCodeAndCountsDown() {
        int before = Backend.get().received.size();
        phone.setText("13800138000");
        send.performClick();
        // The button is disabled and relabelled as soon as it is clicked, before any reply from
        // the Backend arrives.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重新发送", send.getText().toString());
        TestSession.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.get().received.subList(before, Backend.get().received.size()).contains(SEND));

        // Advancing the main looper by one second ticks the countdown. The pattern accepts 58 or
        // 59, so the check does not depend on exactly where the first tick falls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(send.getText().toString().matches("5[89]秒后重新发送"));
        // Sixty more seconds is past the end of the countdown, so the button must be enabled again
        // and show its original label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals(a.getString(R.string.login_captcha_text), send.getText().toString());
    }

    @Test
    public void wrongNumberSendsNothing() {
        int before = Backend.get().received.size();
        // Eleven digits, but the activity's format check rejects it, unlike the 138 number above.
        phone.setText("12800138000");
        send.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        // Runs the queued main-looper tasks so that any request the click might have queued has a
        // chance to go out before the counts are compared.
        ShadowLooper.idleMainLooper();
        assertEquals(before, Backend.get().received.size());
    }
}
