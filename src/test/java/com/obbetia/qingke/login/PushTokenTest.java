/*
 * Checks push registration: the app starts RegisterdeviceTokenService, which the test runs by
 * hand, and the JPush registration id must then appear in Accounts.deviceTokens for the user. The
 * second test leaves a pending unregister_user_id in SharedPrefs and logs in with a different
 * phone. It expects exactly one quit request, the old user's token removed, and then the new
 * user's token registered. reset before each test gives each a new application with nothing
 * carried over.
 */
package com.obbetia.qingke.login;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import backend.Accounts;
import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The JPush registration id reaches the stand-in; after a logout whose quit failed, the next login quits the old user once. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /**
     * The quit request as it appears in Backend.received.
     */
    private static final String QUIT = "push.app.qkier.com/umeng/token/quit/login";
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

    /** Runs the token service the app started (Robolectric only records startService). */
    private void runStartedTokenService() {
        // Skips other recorded services until the token service; if none was recorded, started
        // ends null and the test fails below.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !RegisterdeviceTokenService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(RegisterdeviceTokenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegisterdeviceTokenService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void appStartReportsJPushRegistrationId() {
        // Application start alone, before any sign-in, has queued the token service.
        assertEquals(RegisterdeviceTokenService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Users.User user = TestSession.signIn("13600000001");
        // JPush's registration broadcast reaches the app's receiver, which stores the id (again) and starts the service.
        ShadowLooper.idleMainLooper();
        runStartedTokenService();
        TestSession.waitFor(() -> Accounts.deviceTokens.containsKey(user.uid));
        assertEquals(JPushInterface.getRegistrationID(app), Accounts.deviceTokens.get(user.uid));
    }

    @Test
    public void loginAfterLogoutQuitsOldUserOnce() {
        Users.User old = Backend.get().users.forPhone("13600000002");
        // The old user's token is put on the backend so its removal by the quit can be observed.
        Accounts.deviceTokens.put(old.uid, "old-device");
        // A leftover unregister_user_id is what the next login acts on.
        SharedPrefs.getInstance().putString("unregister_user_id", old.uid);
        ShadowLooper.idleMainLooper();
        // Forgets services queued at start, so runStartedTokenService later finds the one the
        // login starts.
        shadowOf(app).clearStartedServices();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13600000003");
        login.findViewById(R.id.login_tv_captcha).performClick();
        TestSession.waitFor(() -> Accounts.codes.containsKey("13600000003"));
        // Requests are counted from here so that only those made by the login are checked.
        int before = Backend.get().received.size();
        ((EditText) login.findViewById(R.id.login_captcha)).setText(Accounts.codes.get("13600000003"));
        login.findViewById(R.id.login_login).performClick();
        // The id is set to an empty string once the quit has been handled, which marks that the
        // login has dealt with it.
        TestSession.waitFor(() -> "".equals(SharedPrefs.getInstance().getString("unregister_user_id", null)));

        // Exactly one quit request among those sent by the login: neither none nor a repeat.
        assertEquals(1, Backend.get().received.subList(before, Backend.get().received.size()).stream().filter(QUIT::equals).count());
        assertFalse(Accounts.deviceTokens.containsKey(old.uid));
        // After the quit, the token service started by the login must register the new user's
        // token.
        runStartedTokenService();
        String uid = Backend.get().users.byPhone.get("13600000003").uid;
        TestSession.waitFor(() -> Accounts.deviceTokens.containsKey(uid));
    }
}
