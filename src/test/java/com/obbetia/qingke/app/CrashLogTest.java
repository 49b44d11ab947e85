/*
 * Checks the crash handler that the application installs as the default uncaught-exception
 * handler. The test calls handleException directly and waits for exactly one non-empty log in
 * QK_Crash on external storage. It then checks the log holds device and version fields and the
 * full stack trace with its cause.
 */
package com.obbetia.qingke.app;

import android.os.Environment;

import com.obbetia.qingke.TestSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void uncaughtExceptionWritesDeviceInfoAndStackTraceToTheCrashFolder() throws Exception {
        // The application installs the handler at start.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), handler);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage mounted
        // What uncaughtException does before it waits 3 s and ends the process (which would end the test's JVM).
        CrashHandler.getInstance().handleException(new IllegalStateException("boom in test", new ArithmeticException("cause")));

        File dir = new File(Environment.getExternalStorageDirectory(), "QK_Crash");
        TestSession.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        File log = dir.listFiles()[0];
        // The name must end in a timestamp down to seconds, year-month-day-hour-minute-second,
        // then .log.
        assertTrue(log.getName(), log.getName().matches(".*\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.log"));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Field lines are key=value and end in CRLF, e.g. versionCode=1 followed by \r\n.
        assertTrue(text.contains("versionCode=1\r\n"));
        assertTrue(text.contains("MODEL="));
        assertTrue(text.contains("java.lang.IllegalStateException: boom in test"));
        assertTrue(text.contains("Caused by: java.lang.ArithmeticException: cause"));
        // The first frame line must belong to this test class, where the exception was created, so
        // nothing is written ahead of the real trace.
        assertEquals(text.indexOf("\tat "), text.indexOf("\tat com.obbetia.qingke.app.CrashLogTest."));
    }
}
