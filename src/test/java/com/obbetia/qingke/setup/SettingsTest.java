/*
 * Drives the settings screen and the screens it opens against the test backend. Each test starts
 * from a reset TestSession, signs its own user in, builds SetupActivity and clicks its rows. It
 * then checks the started intents, the latest dialog or toast, the files in the cache directory or
 * the backend's device-token map. Work that finishes after a click is awaited with
 * TestSession.waitFor. Robolectric queues started activities, so each getNextStartedActivity call
 * removes and returns the next one in order.
 */
package com.obbetia.qingke.setup;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.help.HelpActivity;
import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;
import com.obbetia.qingke.module.leftmenu.hitch.activity.WebHitchActivity;
import com.obbetia.qingke.module.leftmenu.setup.activity.AboutActivity;
import com.obbetia.qingke.module.leftmenu.setup.activity.SetupActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Accounts;
import backend.Backend;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    /**
     * Started once for the class, before any test signs in.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume. The condition given to waitFor
     * is already true, so that call returns at its first check.
     */
    private SetupActivity openSettings() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup().get();
        TestSession.waitFor(() -> true);
        return setup;
    }

    /**
     * Creates missing parent folders, then writes size zero bytes, replacing any earlier file of
     * that name.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Fails the test at once when no dialog was shown or the latest one is already closed.
     */
    private static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void clearCacheAsksClearsAndShowsTheNewSize() throws Exception {
        TestSession.signIn("13800000001");
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        // The expected label works out as 100 * 1024 = 102400 bytes plus the 31-byte journal,
        // which is 102431 bytes. 102431 / 1024 = 100.03KB, so the 4096 bytes of classes.dex are
        // not counted.
        write(cached, 100 * 1024);
        File dex = new File(app.getCacheDir(), "classes.dex");
        write(dex, 4096);

        SetupActivity setup = openSettings();
        TextView size = setup.findViewById(R.id.clear_cache_text_view);
        assertEquals("100.03KB", size.getText().toString()); // with the image loader's 31-byte journal

        // The click only asks; nothing is deleted until the positive button of the is_clear_cache
        // dialog is pressed.
        setup.findViewById(R.id.clear_cache_layout_view).performClick();
        Dialog ask = sheet();
        assertEquals(app.getString(R.string.is_clear_cache), text(ask, R.id.message));
        ask.findViewById(R.id.btn_positive).performClick();
        // Clearing finishes later, so the test waits for the label to read 0.0B before it looks at
        // the files.
        TestSession.waitFor(() -> "0.0B".equals(size.getText().toString()));

        assertFalse(cached.exists());
        // classes.dex in the cache root must survive the clear, while the image file is gone.
        assertTrue(dex.exists());
        assertEquals(app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());

        // Nothing left above the threshold: the dialog only says so.
        setup.findViewById(R.id.clear_cache_layout_view).performClick();
        // What remains counts as empty, so the second click gets the very_clear message instead of
        // the question.
        assertEquals(app.getString(R.string.very_clear), text(sheet(), R.id.message));
    }

    @Test
    public void cacheUnder60000BytesCountsAsEmpty() throws Exception {
        TestSession.signIn("13800000001");
        // the image loader's disk cache journal is there from the start
        long journal = new File(app.getCacheDir(), "uil-images/journal").length();
        // Brings the cache to 59999 bytes in all: the journal's length plus 59999 minus that
        // length.
        write(new File(app.getCacheDir(), "small.bin"), 59999 - (int) journal);
        TextView size = openSettings().findViewById(R.id.clear_cache_text_view);
        // 59999 bytes is under 60000, so the label shows 0.0B rather than a size.
        assertEquals("0.0B", size.getText().toString());

        // One more byte makes exactly 60000 bytes, and 60000 / 1024 = 58.59375, shown as 58.59KB.
        // A second screen is built to read the new total.
        write(new File(app.getCacheDir(), "one.bin"), 1);
        size = openSettings().findViewById(R.id.clear_cache_text_view);
        assertEquals("58.59KB", size.getText().toString());
    }

    @Test
    public void rowsOpenAboutHelpAndHitch() {
        TestSession.signIn("13800000002");
        SetupActivity setup = openSettings();

        setup.findViewById(R.id.about_layout_view).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The screen is built from the intent the click started, so the About page is checked as
        // the row opens it.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(((TextView) aboutScreen.findViewById(R.id.version_text_view)).getText().toString().contains("v1.7.1"));

        setup.findViewById(R.id.help_layout_view).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setup.findViewById(R.id.setup_hitch_layout_view).performClick();
        Intent hitch = shadowOf(app).getNextStartedActivity();
        assertEquals(HitchActivity.class.getName(), hitch.getComponent().getClassName());
        HitchActivity hitchScreen = Robolectric.buildActivity(HitchActivity.class, hitch).setup().get();

        hitchScreen.findViewById(R.id.hitch_notice).performClick();
        Dialog notice = sheet();
        assertEquals(app.getString(R.string.str_hitch_notice_msg), text(notice, R.id.message));
        // with no button of its own, the sheet still offers one that closes it
        assertEquals(View.VISIBLE, notice.findViewById(R.id.btn_positive).getVisibility());
        notice.findViewById(R.id.btn_positive).performClick();
        assertFalse(notice.isShowing());

        hitchScreen.findViewById(R.id.hitch_rule).performClick();
        Dialog rule = sheet();
        assertTrue(text(rule, R.id.message).contains(app.getString(R.string.dialog_bind_msg2)));
        rule.findViewById(R.id.btn_positive).performClick();
        // Confirming the rule sheet starts an ACTION_DIAL intent for the hitch_phone_number
        // string, so the number is only dialled, not called.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.hitch_phone_number), dial.getDataString());

        hitchScreen.findViewById(R.id.hitch_web).performClick();
        assertEquals(WebHitchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledLoadingStaysClosedWhenTheScreenReturns() {
        TestSession.signIn("13800000005");
        ActivityController<SetupActivity> screen = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup();
        screen.get().showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel();
        TestSession.waitFor(() -> !loading.isShowing());
        // Pausing and resuming the screen after the cancel must not bring the loading dialog back.
        screen.pause().resume();
        assertFalse(loading.isShowing());
    }

    @Test
    public void hitchPageLoadsOverHttps() {
        Users.User user = TestSession.signIn("13800000002");
        WebHitchActivity web = Robolectric.buildActivity(WebHitchActivity.class, new Intent(app, WebHitchActivity.class)).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl();
        // The expected address is https and carries only the signed-in user's uid.
        assertEquals("https://hitch-orders.example/azwx_app/order/showOrderPage.do?uid=" + user.uid, url);
    }

    @Test
    public void logoutDropsThePushTokenAndReturnsToLogin() {
        Users.User user = TestSession.signIn("13800000003");
        // A device token is registered on the backend for this user and a stale unregister_user_id
        // is left in the prefs, so the test can see logout clear both.
        Accounts.deviceTokens.put(user.uid, "device-token-3");
        SharedPrefs.getInstance().putString("unregister_user_id", "old");
        SetupActivity setup = openSettings();

        setup.findViewById(R.id.logout_button).performClick();
        // The login screen and the cleared session follow the click at once. The token removal
        // finishes later and is awaited through unregister_user_id turning empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserInfoHandler.getInstance().getUserInfo());
        TestSession.waitFor(() -> "".equals(SharedPrefs.getInstance().getString("unregister_user_id", null)));
        assertFalse(Accounts.deviceTokens.containsKey(user.uid));
    }

    @Test
    public void failedLogoutKeepsTheUserToUnregisterLater() {
        Users.User user = TestSession.signIn("13800000004");
        SetupActivity setup = openSettings();
        Backend.get().users.issueToken(user); // the saved token is no longer the server's: the quit is refused

        setup.findViewById(R.id.logout_button).performClick();
        // With the quit refused, the user's uid is kept under unregister_user_id instead of the
        // empty string that a successful logout leaves.
        TestSession.waitFor(() -> user.uid.equals(SharedPrefs.getInstance().getString("unregister_user_id", null)));
    }
}
