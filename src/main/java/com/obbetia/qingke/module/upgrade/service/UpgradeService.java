/*
 * Runs one upgrade download for each start request. onCreate prepares a broadcast PendingIntent
 * for the notification's continue button. onStartCommand reads the extras set by
 * UpgradeLauncher.startUpgradeService, shows a progress notification for background downloads,
 * configures the DownloadManager with a result callback and starts a DownloadTask thread. The
 * notification, its manager and remoteViews are shared with the downloader and the task, and
 * onDestroy cancels notification 1000.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.upgrade.downloader.DownloadManager;
import com.obbetia.qingke.module.upgrade.downloader.FileStorage;
import com.obbetia.qingke.module.upgrade.download.DownloadNotifier;

public class UpgradeService extends Service {

    private Notification notification;
    private NotificationManager notificationManager;
    private DownloadNotifier notifier;
    RemoteViews remoteViews;
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent controlIntent = new Intent(this, DownApkReceiver.class);
        controlIntent.setAction("controlDownLoad");
        // Created once per service instance, before any onStartCommand, so
        // showProgressNotification can always attach it.
        pendingIntent = PendingIntent.getBroadcast(this, 0, controlIntent, 0);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings a null intent: nothing to download.
        String downUrl = intent == null ? null : intent.getExtras().getString("downUrl");
        if (downUrl == null)
            return super.onStartCommand(intent, flags, startId);
        Logger.error(downUrl);
        String fileName = intent.getExtras().getString("fileName");
        boolean isBackground = intent.getExtras().getBoolean("isBackground");
        String checksum = intent.getExtras().getString("checksum");
        String content = intent.getExtras().getString("content");
        // This call must come before getInstance, so notificationManager and notification are set
        // when they are passed on. For downloads that are not background they stay null unless an
        // earlier background start of this same instance set them.
        if (isBackground) showProgressNotification();
        String dir = FileStorage.getUpgradeDirectory(this.getApplicationContext());
        DownloadManager downloadManager = DownloadManager.getInstance(getApplicationContext(),
                notificationManager, notification, checksum);
        DownloadCallback callback = new UpgradeDownloadCallback(this, dir, fileName, checksum, content);
        downloadManager.setListener(callback);
        // The download runs off the main thread, and this method returns without waiting for it.
        new Thread(new DownloadTask(this, downloadManager, downUrl, fileName, isBackground)).start();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only when a progress notification was set up; starts that are not background
        // never create one.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(1000);
            notification = null;
            notificationManager = null;
        }
    }

    /**
     * Constructing DownloadNotifier already posts the notification. This method then links the
     * hidden continue button to the control broadcast and sets the initial status text on the same
     * RemoteViews object that DownloadTask later passes to the downloader.
     */
    public void showProgressNotification() {
        notifier = new DownloadNotifier(getApplicationContext());
        remoteViews = notifier.getNotification().contentView;
        notification = notifier.getNotification();
        remoteViews.setOnClickPendingIntent(R.id.btn_continue, pendingIntent);
        remoteViews.setTextViewText(R.id.tv1, "网络准备中...");
        remoteViews.setViewVisibility(R.id.btn_continue, View.GONE);
        notificationManager = notifier.getNotificationManager();
    }
}
