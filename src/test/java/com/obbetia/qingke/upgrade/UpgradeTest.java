/*
 * Runs the whole update path from the settings screen against the test backend, where Upgrade sets
 * which version is offered and with what checksum. setUp signs in, opens settings and registers
 * AlertDialogReceiver as the home screen would. A test clicks update, accepts the prompt, finds
 * the UpgradeService intent the click started and runs that service itself. It then waits for the
 * download-complete sheet, the notification or the failure broadcast. tearDown resets Upgrade so
 * one test's offer or checksum does not reach the next.
 */
package com.obbetia.qingke.upgrade;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.module.leftmenu.setup.activity.SetupActivity;
import com.obbetia.qingke.module.upgrade.downloader.FileStorage;
import com.obbetia.qingke.module.upgrade.service.AlertDialogReceiver;
import com.obbetia.qingke.module.upgrade.service.UpgradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import backend.Backend;
import backend.Upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check from settings, the download through UpgradeService with its notification, MD5 and install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private Application app;
    private SetupActivity setup;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestSession.reset();
        app = RuntimeEnvironment.getApplication();
        // Empties the backend's request log so the download checks see only this test's requests.
        Backend.get().received.clear();
        TestSession.signIn("13800000011");
        setup = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup().get();
        // The home screen below settings registers this receiver for the download's outcome.
        IntentFilter filter = new IntentFilter("AlertDialogReceiver");
        filter.addAction("AlertDialogReceiver_first");
        setup.registerReceiver(new AlertDialogReceiver(), filter);
    }

    @After
    public void tearDown() {
        Upgrade.reset();
    }

    /**
     * Polls until the latest dialog is showing and its title view holds the given string.
     * contentEquals compares characters, whatever CharSequence the TextView holds.
     */
    private static Dialog sheetTitled(Context c, int title) {
        TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.title) != null
                    && c.getString(title).contentEquals(((TextView) d.findViewById(R.id.title)).getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks "update", waits for the prompt and clicks its OK; returns the service the launcher started, if any. */
    private Intent checkAndAcceptPrompt() {
        setup.findViewById(R.id.update_layout_view).performClick();
        Dialog prompt = sheetTitled(setup, R.string.abt_upgrade_sheet_title);
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("修复已知问题"));
        prompt.findViewById(R.id.btn_positive).performClick();
        // Drains the started services in order and returns the first UpgradeService intent; null
        // means the click started no download.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(UpgradeService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    private UpgradeService runService(Intent intent) {
        assertEquals(UpgradeService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself. The test therefore builds the
        // service from the intent and delivers one start, with flags 0 and start id 1.
        return Robolectric.buildService(UpgradeService.class, intent).create().startCommand(0, 1).get();
    }

    private static String shown(RemoteViews views, Context c, int id) {
        // The RemoteViews are inflated into a fresh view with no parent, only to read what they
        // would show.
        View v = views.apply(c, null);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsVerifiesAndOffersInstall() throws Exception {
        Upgrade.offer(2);
        UpgradeService service = runService(checkAndAcceptPrompt());

        Dialog done = sheetTitled(setup, R.string.apk_download_complete);
        File apk = new File(FileStorage.getUpgradeDirectory(app), "qingke.apk");
        // The saved file must hold exactly version 2's bytes, and the request log must show the
        // APK was fetched from the backend.
        assertArrayEquals(Upgrade.apk(2), Files.readAllBytes(apk.toPath()));
        assertTrue(Backend.get().received.contains("upgrade.app.qkier.com/apk/qingke.apk"));
        // remoteViews is private, so reflection reads the notification layout the service kept,
        // which must end at 100%.
        Field views = UpgradeService.class.getDeclaredField("remoteViews");
        views.setAccessible(true);
        assertEquals("100%", shown((RemoteViews) views.get(service), setup, R.id.text));

        done.findViewById(R.id.btn_positive).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void eachDownloadInOneRunIsCheckedAgainstItsOwnMd5() throws Exception {
        File apk = new File(FileStorage.getUpgradeDirectory(app), "qingke.apk");
        // Versions 2 and then 4 are saved to the same file. The second passes only if it is
        // checked against its own checksum, not one kept from the first run.
        for (int version : new int[]{2, 4}) {
            Upgrade.offer(version);
            runService(checkAndAcceptPrompt());
            Dialog done = sheetTitled(setup, R.string.apk_download_complete);
            assertArrayEquals(Upgrade.apk(version), Files.readAllBytes(apk.toPath()));
            done.findViewById(R.id.btn_positive).performClick();
            assertEquals(apk.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
            // The sheet closes on its positive button, so the next round's wait can only match a
            // new sheet.
            assertFalse(done.isShowing());
        }
    }

    @Test
    public void automaticCheckFromHomeAsksThenDownloads() {
        Upgrade.offer(5);
        MyApplication.getInstance().checkUpdate(setup, false); // as the home screen does on resume
        // The automatic check's question already carries the apk_download_complete title, and its
        // positive button starts the download.
        Dialog ask = sheetTitled(setup, R.string.apk_download_complete);
        ask.findViewById(R.id.btn_positive).performClick();
        Intent download = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Unlike checkAndAcceptPrompt, this keeps the last UpgradeService intent among those
            // started.
            download = i.getComponent().getClassName().equals(UpgradeService.class.getName()) ? i : download;
        }
        runService(download);
        // Waits for a sheet other than the question, the one shown once the download ends.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void matchingFileAlreadyDownloadedIsOfferedAtOnce() throws Exception {
        Upgrade.offer(3);
        File apk = new File(FileStorage.getUpgradeDirectory(app), "qingke.apk");
        Files.write(apk.toPath(), Upgrade.apk(3));
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionCode = 3;
        // The package manager is told the file on disk is version 3, the version on offer.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // Accepting starts no download service: the existing file goes straight to the install
        // intent, and the backend sees no APK request.
        assertNull(checkAndAcceptPrompt());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertFalse(Backend.get().received.contains("upgrade.app.qkier.com/apk/qingke.apk"));
    }

    @Test
    public void wrongMd5IsRefused() throws Exception {
        Upgrade.offer(4);
        Upgrade.wrongChecksum(true);
        runService(checkAndAcceptPrompt());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for notification 1000 to show the expected status text, which happens once the
        // checksum is refused.
        TestSession.waitFor(() -> shadowOf(nm).getNotification(1000) != null
                && shown(shadowOf(nm).getNotification(1000).contentView, app, R.id.txt_status).contains("重新下载"));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing() && app.getString(R.string.apk_download_complete)
                .contentEquals(((TextView) latest.findViewById(R.id.title)).getText()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aStickyRestartWithoutAnIntentDownloadsNothing() {
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        // A null intent, as after a sticky restart, still returns START_STICKY and starts no
        // download.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    @Test
    public void aDownloadThatCannotReachTheServerReportsFailure() {
        Upgrade.offer(2);
        // The prompt is accepted while the backend is reachable; only the download after it is
        // pointed at a port where nothing listens.
        Intent download = checkAndAcceptPrompt();
        // setProperty returns the earlier value, which the finally block restores for later tests.
        String backend = System.setProperty(Backend.SETTING, "http://127.0.0.1:1"); // nothing listens there
        try {
            runService(download);
            // The issuccess default is true, so only a broadcast that says false counts as the
            // failure report.
            TestSession.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                    "AlertDialogReceiver".equals(i.getAction()) && !i.getBooleanExtra("issuccess", true)));
        } finally {
            System.setProperty(Backend.SETTING, backend);
        }
    }

    @Test
    public void noNewerVersionSaysSoOnAManualCheck() {
        // No Upgrade.offer was made, so a manual check must end in a sheet whose message is
        // abt_upgrade_fail_prompt.
        setup.findViewById(R.id.update_layout_view).performClick();
        TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                    && app.getString(R.string.abt_upgrade_fail_prompt).contentEquals(((TextView) d.findViewById(R.id.message)).getText());
        });
    }
}
