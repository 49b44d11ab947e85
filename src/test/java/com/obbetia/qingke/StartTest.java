/*
 * Checks that a first start with no saved user ends on the login screen, driving the app through
 * StartApp.run against the Backend started once for the class.
 */
package com.obbetia.qingke;

import android.app.Activity;

import com.obbetia.qingke.module.login.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void startWithoutSavedUserReachesLogin() {
        // Only the last activity in the returned list is checked, whatever screens came before it.
        List<Activity> screens = StartApp.run(6);
        assertTrue(screens.get(screens.size() - 1) instanceof LoginActivity);
    }
}
