/*
 * Install-button handler for the first-stage dialog, which is shown before the wanted APK is known
 * to be cached at the right version.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.Context;
import android.view.View;

import com.obbetia.qingke.app.MyApplication;

class ForceInstallClickListener implements View.OnClickListener {

    final AlertDialogReceiver receiver;
    final Context context;
    final String fileName;
    final int versionCode;
    final String url;
    final String checksum;
    final String content;

    ForceInstallClickListener(AlertDialogReceiver receiver, Context context, String fileName,
                              int newVc, String url, String checkSum, String content) {
        this.receiver = receiver;
        this.context = context;
        this.fileName = fileName;
        this.versionCode = newVc;
        this.url = url;
        this.checksum = checkSum;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        UpgradeLauncher upgradeLauncher = new UpgradeLauncher(this.context);
        // Passing true takes the background branch of downloadOrInstall. A cached APK whose
        // version code and MD5 both match is installed; otherwise the download service starts with
        // a progress notification.
        upgradeLauncher.downloadOrInstall(true, fileName, versionCode, url, checksum, content);
        // Clears the one-shot flag again; AlertDialogReceiver already cleared it when it showed
        // the dialog.
        MyApplication.initialized = false;
    }
}
