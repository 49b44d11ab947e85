/*
 * Install-button handler for the dialog shown after a download completes. It passes the downloaded
 * APK path and the expected checksum to ApkUtils.installApk.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.Context;
import android.view.View;

import com.obbetia.qingke.module.upgrade.download.ApkUtils;

class InstallClickListener implements View.OnClickListener {

    final AlertDialogReceiver receiver;
    final Context context;
    final String apkPath;
    final String checksum;

    InstallClickListener(AlertDialogReceiver receiver, Context context, String apkPath, String checkSum) {
        this.receiver = receiver;
        this.context = context;
        this.apkPath = apkPath;
        this.checksum = checkSum;
    }

    public void onClick(View view) {
        ApkUtils.installApk(this.context, apkPath, checksum);

    }
}
