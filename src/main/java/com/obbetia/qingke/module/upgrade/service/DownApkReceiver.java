/*
 * Handles the "controlDownLoad" broadcast, which UpgradeService attaches as a PendingIntent to the
 * notification's continue button. Each click flips DownloadWorker's enabled state.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbetia.qingke.module.upgrade.downloader.DownloadWorker;

public class DownApkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("controlDownLoad")) {
            DownloadWorker.toggleEnabled();
        }
    }
}
