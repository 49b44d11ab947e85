/*
 * Its one step is TestSession.reset. Robolectric finds such plugins through Java's ServiceLoader,
 * so a service entry is needed for it to run.
 */
package com.obbetia.qingke;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it creates each test's application: the app's static singletons from the previous
 * test are dropped first, so that MyApplication.onCreate and the test see only the new application.
 */
public class FreshStatics implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        TestSession.reset();
    }
}
