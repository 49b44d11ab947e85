/*
 * Runnable that runs one download on a worker thread, so UpgradeService.onStartCommand, which
 * Android calls on the main thread, returns at once.
 */
package com.obbetia.qingke.module.upgrade.service;

import com.obbetia.qingke.module.upgrade.downloader.DownloadManager;

class DownloadTask implements Runnable {

    final UpgradeService service;
    final DownloadManager downloader;
    final String url;
    final String fileName;
    final boolean isBackground;

    DownloadTask(UpgradeService service, DownloadManager downloader, String url, String fileName,
                 boolean isBackground) {
        this.service = service;
        this.downloader = downloader;
        this.url = url;
        this.fileName = fileName;
        this.isBackground = isBackground;
    }

    @Override
    public void run() {
        // service.remoteViews is read when the task runs, not when it is built. It is null unless
        // showProgressNotification ran, which only background starts trigger.
        downloader.startDownload(url, fileName, service.remoteViews, isBackground);
    }

}
