/*
 * Turns the downloader's result into an "AlertDialogReceiver" broadcast, which AlertDialogReceiver
 * answers with an install dialog.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.Intent;

import java.io.File;

class UpgradeDownloadCallback implements DownloadCallback {

    final UpgradeService service;
    final String directory;
    final String fileName;
    final String checksum;
    final String content;

    UpgradeDownloadCallback(UpgradeService service, String directory, String fileName,
                            String checkSum, String content) {
        this.service = service;
        this.directory = directory;
        this.fileName = fileName;
        this.checksum = checkSum;
        this.content = content;
    }

    @Override
    public void onResult(boolean result) {
        if(result) {
            Intent in = new Intent();
            in.setAction("AlertDialogReceiver");
            // The full path is the upgrade directory joined with fileName, for example
            // dir/app.apk. InstallClickListener later passes this path to ApkUtils.
            in.putExtra("uri", directory + File.separator + fileName);
            in.putExtra("issuccess", true);
            in.putExtra("checkSum", checksum);
            in.putExtra("content", content);
            service.sendBroadcast(in);

        } else {
            // A failure sends only issuccess=false, and the receiver ignores it, so no dialog
            // appears.
            Intent in = new Intent();
            in.setAction("AlertDialogReceiver");
            in.putExtra("issuccess", false);
            service.sendBroadcast(in);
        }


    }
}
