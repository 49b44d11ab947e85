/*
 * A first launch lets the splash fetch the ad list and its image from Backend into the cache. A
 * second launch, with a new OperationManager, must show the cached ad, count down, and move on to
 * login when skipped. reset before the test makes the first launch start with an empty list.
 */
package com.obbetia.qingke.hello;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.hello.activity.HelloActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.operation.OperationManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash fetches the ad list and its image; the next start shows the cached ad with its countdown and skip. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        TestSession.reset();
    }

    private static HelloActivity launch(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HelloActivity.class);
        // setup runs create through resume, so the views are ready when the activity is returned.
        return Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
    }

    @Test
    public void cachedAdShowsWithCountdownAndSkip() {
        Application app = RuntimeEnvironment.getApplication();
        launch(app);
        // Both the image request and a cached entry are needed before the second launch, or it
        // would have nothing to show.
        TestSession.waitFor(() -> Backend.get().received.contains("adop.app.qkier.com/img/splash.png")
                && !OperationManager.getInstance().getCachedOps(1).isEmpty());

        // The next start: a new process reads the cached list and image.
        OperationManager.instance = null;
        // Forgets activities the first launch started, so the check after the skip sees only what
        // the skip starts.
        shadowOf(app).clearNextStartedActivities();
        HelloActivity hello = launch(app);
        View skip = hello.findViewById(R.id.hello_ad_lay);
        assertEquals(View.VISIBLE, skip.getVisibility());
        TextView countdown = hello.findViewById(R.id.hello_countdown);
        // Advancing the paused looper by 2 s and then 1 s more must change the countdown text
        // between the two readings.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String shown = countdown.getText().toString();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(shown, countdown.getText().toString());

        skip.performClick();
        // With no saved session, skipping leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
