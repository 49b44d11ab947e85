/*
 * Drives a first third-party sign-in from the login screen through to home. Tapping the
 * third-party icon starts BindMobileActivity. The test builds that activity from the captured
 * intent, requests an SMS code, types back the code the backend recorded in Accounts.codes, and
 * submits. Every step that waits on the backend polls with TestSession.waitFor. The end checks tie
 * three places together: the started intents, the backend's user record and the UserInfoHandler
 * singleton.
 */
package com.obbetia.qingke.login;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.module.login.activity.BindMobileActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with WeChat (ShareSDK stand-in): a new account binds a phone with an SMS code, then lands home. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per class, so the backend and its static data are shared by every test here.
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
    }

    @Test
    public void newWechatAccountBindsPhoneAndLandsHome() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.third_wechat_icon).performClick();
        // Peeking leaves the intent in the queue, so the next line can still take it with
        // getNextStartedActivity.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent toBind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("qkwechat", toBind.getStringExtra("ext_from"));
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.phone)).setText("13300000001");
        bind.findViewById(R.id.countdown_captcha).performClick();
        // The code exists only after the request has reached the backend, so it must be waited for
        // before it is read; reading it sooner would type null.
        TestSession.waitFor(() -> Accounts.codes.containsKey("13300000001"));
        ((EditText) bind.findViewById(R.id.captcha)).setText(Accounts.codes.get("13300000001"));
        bind.findViewById(R.id.submit).performClick();
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Users.User user = Backend.get().users.byPhone.get("13300000001");
        // The id and nick name that the binding screen was started with must be the ones the
        // backend linked under "qkwechat" and the ones the app now keeps locally.
        assertEquals(toBind.getStringExtra("ext_id"), user.linked.get("qkwechat"));
        assertEquals(user.token, UserInfoHandler.getInstance().getUserInfo().getAccessToken());
        assertEquals(toBind.getStringExtra("nick_name"), UserInfoHandler.getInstance().getUserInfo().getNick_name());
    }
}
