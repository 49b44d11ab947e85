/*
 * Drives LoginActivity's views the way a user would. Entering a phone and tapping the captcha
 * control makes Backend record a code in Accounts.codes, which the test then types in to log in. A
 * right code must save uid, token, nickname and expiry, turn auto-login on and open home. A wrong
 * code must show a toast and keep the screen open. reset and a new activity before each test keep
 * sessions from carrying over.
 */
package com.obbetia.qingke.login;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone number and SMS code on the login screen, as the splash opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private Application app;
    private LoginActivity login;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        app = RuntimeEnvironment.getApplication();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    /** Asks for a code for the phone and returns the code the stand-in's SMS gateway sent. */
    private String getCode(String phone) {
        // Removing the phone's previous code makes the wait below see only the code from this
        // request.
        Accounts.codes.remove(phone);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_tv_captcha).performClick();
        TestSession.waitFor(() -> Accounts.codes.containsKey(phone));
        return Accounts.codes.get(phone);
    }

    @Test
    public void codeFromSmsLogsInAndOpensHome() {
        String code = getCode("13800000001");
        TextView getCode = login.findViewById(R.id.login_tv_captcha);
        // Right after the request the control is disabled and shows a 60-second countdown.
        assertFalse(getCode.isEnabled());
        assertEquals("60S", getCode.getText().toString());

        ((EditText) login.findViewById(R.id.login_captcha)).setText(code);
        login.findViewById(R.id.login_login).performClick();
        // Login completes through background requests, so the test waits until the next activity
        // is recorded.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Users.User user = Backend.get().users.byPhone.get("13800000001");
        UserInfo saved = UserInfoHandler.getInstance().getUserInfo();
        assertEquals(user.uid, saved.getUserId());
        assertEquals(user.token, saved.getAccessToken());
        assertEquals(user.nickName, saved.getNick_name());
        // The app renews a day before the server's expiry.
        assertEquals(user.expireAt - 24 * 3600 * 1000L, saved.getExpire_time(), 5000);
        assertTrue(SharedPrefs.getInstance().getBoolean(LoginConstants.KEY_AUTO_LOGIN, false));
        assertEquals("13800000001", SharedPrefs.getInstance().getString(LoginConstants.KEY_PHONE_NUMBER, ""));
        // A profile request must also have been made as part of the login.
        assertTrue(Backend.get().received.contains("passport.app.qkier.com/v1/user/profile/get"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsMessageAndStays() {
        String code = getCode("13800000002");
        // Picks a six-digit code that cannot match: 000000, or 111111 if the real code happens to
        // be 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.login_captcha)).setText(wrong);
        login.findViewById(R.id.login_login).performClick();
        TestSession.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Nothing of the session is saved after a refused code.
        assertNull(UserInfoHandler.getInstance().getUserInfo());
    }

    @Test
    public void loginButtonNeedsBothFields() {
        Button button = login.findViewById(R.id.login_login);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000003");
        // The button is clickable only while both fields are non-empty; clearing the phone
        // disables it again.
        assertFalse(button.isClickable());
        ((EditText) login.findViewById(R.id.login_captcha)).setText("123456");
        assertTrue(button.isClickable());
        ((EditText) login.findViewById(R.id.login_phone)).setText("");
        assertFalse(button.isClickable());
    }
}
