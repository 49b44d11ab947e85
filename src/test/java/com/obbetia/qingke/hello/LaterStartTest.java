/*
 * Each test saves a session with TestSession.signIn, optionally ages the saved or the server
 * expiry, then launches the splash and reads which activity it starts. Backend.received shows
 * whether the auto-login request was sent. reset runs before each test so the singletons load from
 * the new application.
 */
package com.obbetia.qingke.hello;

import android.app.Application;
import android.content.Intent;

import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.hello.activity.HelloActivity;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A later start from the launcher with a saved session: the token's expiry decides between home, auto-login and login. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the splash as the launcher does and returns the screen it moves on to. */
    private String start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HelloActivity.class);
        Robolectric.buildActivity(HelloActivity.class, launch).setup();
        // The next screen is not started during setup, so the looper is driven until a started
        // activity is recorded.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the session's saved expiry (a day before the server's) pass. */
    private static void expireSavedToken() {
        UserInfo saved = UserInfoHandler.getInstance().getUserInfo();
        // One second in the past: the saved token counts as expired, while the server's expireAt,
        // a day later than the saved time, is still valid.
        saved.setExpire_time(System.currentTimeMillis() - 1000);
        UserInfoHandler.getInstance().save();
    }

    @Test
    public void validTokenGoesStraightHome() {
        TestSession.signIn("13700000001");
        // Counting requests first lets the check look only at those sent during this start.
        int before = Backend.get().received.size();
        java.util.List<android.app.Activity> screens = com.obbetia.qingke.StartApp.run(4);
        assertTrue(screens.get(screens.size() - 1) instanceof HomeActivity);
        assertFalse(Backend.get().received.subList(before, Backend.get().received.size())
                .contains("passport.app.qkier.com/v1/account/autologin"));
    }

    @Test
    public void expiredTokenAutoLogsInThenGoesHome() {
        Users.User user = TestSession.signIn("13700000002");
        String old = user.token;
        expireSavedToken();

        // user is the backend's own record, so its token shows whether the server issued a new
        // one.
        assertEquals(HomeActivity.class.getName(), start());
        UserInfo saved = UserInfoHandler.getInstance().getUserInfo();
        // The token must have changed on the server, and the saved session must hold the new one
        // with a future expiry.
        assertTrue(!old.equals(user.token) && user.token.equals(saved.getAccessToken()));
        assertTrue(saved.getExpire_time() > System.currentTimeMillis());
    }

    @Test
    public void refusedAutoLoginGoesToLogin() {
        Users.User user = TestSession.signIn("13700000003");
        expireSavedToken();
        // With the server's expiry passed as well, the server refuses the auto-login, and the app
        // must then open the login screen.
        user.expireAt = System.currentTimeMillis() - 1000;

        assertEquals(LoginActivity.class.getName(), start());
        assertTrue(Backend.get().received.contains("passport.app.qkier.com/v1/account/autologin"));
    }
}
