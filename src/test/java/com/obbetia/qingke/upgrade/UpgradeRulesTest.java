/*
 * Tests the rules under the update flow without any download. UpgradeResponseHandler must offer
 * only a version code above the app's, and the settings badge must show afterwards. The MD5
 * helpers must keep leading zeros and compare digests regardless of letter case. They must also
 * refuse a missing file, a null digest or any other digest.
 */
package com.obbetia.qingke.upgrade;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.UpdateVersionResp;
import com.obbetia.qingke.module.leftmenu.setup.activity.SetupActivity;
import com.obbetia.qingke.module.upgrade.check.UpgradeResponseHandler;
import com.obbetia.qingke.module.upgrade.download.ApkUtils;
import com.obbetia.qingke.module.upgrade.download.FileDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the update: the version compare and the MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRulesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Builds a two-entry answer whose first entry has vc 1 and whose last has the given vc, so the
     * handler's choice of the last entry can be seen.
     */
    private static UpdateVersionResp offering(int vc) {
        return UpdateVersionResp.load("{\"code\":0,\"data\":[{\"vc\":1,\"version\":\"1.1\",\"content\":\"a\",\"url\":\"https://u/1\",\"checksum\":\"x\"},"
                + "{\"vc\":" + vc + ",\"version\":\"1." + vc + "\",\"content\":\"b\",\"url\":\"https://u/" + vc + "\",\"checksum\":\"y\"}]}");
    }

    @Test
    public void onlyANewerVersionCodeIsOfferedAndBadged() {
        TestSession.reset();
        TestSession.signIn("13800000041");
        Application app = RuntimeEnvironment.getApplication();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup().get();
        // With the app at version code 1, offers of 0 and 1 must show no dialog; only the later
        // offer of 2 does.
        int appVc = 1;
        for (int vc : new int[]{0, appVc}) {
            new UpgradeResponseHandler(setup, appVc, true, null).onResponse(new ResponseInfo(0, 200), offering(vc));
            assertNull(ShadowDialog.getLatestDialog());
            // The latest detail is recorded even when nothing is offered.
            assertEquals(vc, UpgradeResponseHandler.getLatestDetail().vc); // the last entry is the latest
        }
        new UpgradeResponseHandler(setup, appVc, true, null).onResponse(new ResponseInfo(0, 200), offering(appVc + 1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.abt_upgrade_sheet_title), ((TextView) prompt.findViewById(R.id.title)).getText().toString());

        // A settings screen built after the offer shows the update badge, so the offer outlives
        // the handler that received it.
        SetupActivity again = Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.update_badge_text_view).getVisibility());
    }

    @Test
    public void md5CheckKeepsLeadingZerosAndRefusesAnyOtherFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "qingke.apk");
        Files.write(apk.toPath(), "qingke 131".getBytes(StandardCharsets.UTF_8));
        // The expected digest starts with two zeros, which must appear in the returned hex string.
        assertEquals("00da6ec513dd192e405872bc42a5ef2b", FileDigest.computeMd5(apk));

        // The upper-case form passes, so the comparison ignores case.
        assertTrue(ApkUtils.verifyApk(app, apk.getPath(), "00DA6EC513DD192E405872BC42A5EF2B"));
        // The same digest without its leading zeros fails, so the whole 32-character string is
        // compared.
        assertFalse(ApkUtils.verifyApk(app, apk.getPath(), "da6ec513dd192e405872bc42a5ef2b"));
        assertFalse(ApkUtils.verifyApk(app, apk.getPath(), null));
        // A path to no file gives false instead of throwing.
        assertFalse(ApkUtils.verifyApk(app, apk.getPath() + ".gone", "00da6ec513dd192e405872bc42a5ef2b"));

        // A file that fails the check is deleted instead of installed.
        ApkUtils.installApk(app, apk.getPath(), "11da6ec513dd192e405872bc42a5ef2b");
        assertFalse(apk.exists());
        // No install intent follows the deletion.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
