/*
 * Handles the negative button of the first-stage dialog. When the network is available, it starts
 * the upgrade download without a progress notification.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.content.Context;
import android.view.View;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.utils.api.NetworkUtils;

class RetryClickListener implements View.OnClickListener {

    final AlertDialogReceiver receiver;
    final Context context;
    final String url;
    final String fileName;
    final String checksum;
    final String content;

    RetryClickListener(AlertDialogReceiver receiver, Context context, String url, String fileName, String checkSum,
                       String content) {
        this.receiver = receiver;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.checksum = checkSum;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // Without a network the click does nothing, and the initialized flag is left unchanged.
        if (NetworkUtils.isNetworkAvailable(this.context)){
            UpgradeLauncher upgradeLauncher = new UpgradeLauncher(this.context);
            // Passing false as isBackground makes UpgradeService skip showProgressNotification, so
            // DownloadTask passes null RemoteViews to the downloader.
            upgradeLauncher.startUpgradeService(url, false, fileName, checksum,
                    content);
            MyApplication.initialized = false;
        }
    }

}
