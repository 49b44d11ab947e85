/*
 * Signs in, opens the profile screen, and taps its log toggle five times to turn Logger on; the
 * started LogService is then run by hand. Robolectric's log lines are sent to target/logcat.txt
 * for the service to copy. The test waits until the dated log file holds the service's start line,
 * then checks that only tagged lines were copied, one || per line. tearDown undoes the log stream
 * and Logger state.
 */
package com.obbetia.qingke.log;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.module.Log.core.LogFileManager;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.Log.service.LogService;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden log-to-file mode: five taps in the profile start LogService, which copies the app's log lines to its file. */
@RunWith(RobolectricTestRunner.class)
public class LogModeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Stops sending Robolectric's log lines to the file and turns Logger off, so later tests
        // neither feed that file nor run with file mode on.
        ShadowLog.stream = null;
        Logger.setEnabled(false);
    }

    @Test
    public void fiveTapsStartLogServiceWhichWritesTheAppsLogLines() throws Exception {
        TestSession.reset();
        TestSession.signIn("13800000031");
        Application app = RuntimeEnvironment.getApplication();
        // The host's log (what the stand-in logcat in stubs/bin prints): Robolectric's log lines, from now on.
        new File("target").mkdirs();
        // autoflush is on, so each line is in the file as soon as it is printed.
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/logcat.txt"), true, "UTF-8");
        File logFile = new File(LogFileManager.getInstance().createLogFilePath(app, "log打印文件"));
        // Any file from an earlier run is removed, so the waits below see only this run's lines.
        logFile.delete();

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
        View toggle = profile.findViewById(R.id.log_toggle_layout);
        // Four taps must leave the mode off; only the fifth turns it on.
        for (int i = 0; i < 4; i++) {
            toggle.performClick();
        }
        assertFalse(Logger.enabled);
        toggle.performClick();
        assertTrue(Logger.enabled);

        Intent started = null;
        // Takes every recorded service intent in turn, keeping the LogService one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LogService.class.getName())) {
                started = i;
            }
        }
        // Robolectric only records startService, so the service is built and started here with the
        // recorded intent.
        Robolectric.buildService(LogService.class, started).create().startCommand(0, 1);

        // The path depends only on the prefix and the day's date, so it is known before the
        // service writes anything.
        assertTrue(logFile.getName(), logFile.getName().matches("log打印文件_\\d{4}-\\d\\d-\\d\\d\\.txt"));
        TestSession.waitFor(() -> logFile.exists() && read(logFile).contains("服务已经开始启动"));
        String written = read(logFile);
        assertTrue(written, written.contains("E//qk||(0): {\"c\": com.obbetia.qingke.module.Log.service.LogService;"));
        // Untagged lines (plain android.util.Log calls) are not copied.
        assertFalse(written, written.contains("OperationManager"));
        // Each line must hold exactly one || separator: n lines split on || into n + 1 parts, e.g.
        // 3 lines give 4.
        assertEquals(written.split("\n").length, written.split("\\|\\|").length - 1);
    }

    /**
     * Any read failure, such as a missing file, reads as empty, so waitFor keeps polling instead
     * of throwing.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
