/*
 * Positive-button listener for the update sheet. It carries the APK details captured when the
 * sheet was built and, on click, hands them to UpgradeLauncher.downloadOrInstall.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.content.Context;
import android.view.View;

import com.obbetia.qingke.module.upgrade.service.UpgradeLauncher;

class DownloadClickListener implements View.OnClickListener {
    final Context context;
    final String fileName;
    final int versionCode;
    final String url;
    final String checksum;
    final UpgradeResponseHandler handler;
    final String content;

    DownloadClickListener(UpgradeResponseHandler handler, Context context, String fileName, int versionCode, String url, String checksum, String content) {
        this.handler = handler;
        this.context = context;
        this.fileName = fileName;
        this.versionCode = versionCode;
        this.url = url;
        this.checksum = checksum;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        UpgradeLauncher launcher = new UpgradeLauncher(context);
        // showDialog is read from the handler when the button is tapped, not copied at
        // construction, so the launcher gets the handler's current mode.
        launcher.downloadOrInstall(handler.showDialog, fileName, versionCode, url, checksum, content);
    }
}
