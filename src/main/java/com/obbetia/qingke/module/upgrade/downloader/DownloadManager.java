/*
 * Starts an APK download in two stages. startDownload first sends a GET on the calling thread to
 * confirm a 200 status and read the content length. It then hands the path, the size, the
 * notification objects and the checksum to a DownloadWorker running on a new thread. The probe
 * connection is closed in finally before the worker opens its own. The callback set with
 * setListener is passed on to the worker, so it must be set before startDownload.
 */
package com.obbetia.qingke.module.upgrade.downloader;

import com.obbetia.qingke.api.JsonRequest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.obbetia.qingke.module.upgrade.service.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
    private Context context;
    private static DownloadManager instance = null;
    private Notification notification;
    private NotificationManager notificationManager;
    private DownloadCallback listener;
    /**
     * Used here only to be handed to each worker for APK verification.
     */
    private String checksum = null;

    private DownloadManager(Context context, NotificationManager notificationManager, Notification notification, String checksum) {
        this.context = context;
        this.notification = notification;
        this.notificationManager = notificationManager;
        this.checksum = checksum;
    }

    public static DownloadManager getInstance(Context context, NotificationManager notificationManager, Notification notification, String checksum) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    return new DownloadManager(context, notificationManager, notification, checksum);
                }
            }
        }
        return instance;
    }

    public void startDownload(String path, String fileName, RemoteViews remoteViews, boolean showProgress) {

        HttpURLConnection connection = null;
        try {
            // The full URL comes from JsonRequest.route. The worker receives the same unrouted
            // path and routes it again itself.
            URL url = new URL(JsonRequest.route(path));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            String storageDir = FileStorage.getStorageDir(context);
            // Any other status starts no worker and calls no listener.
            if (connection.getResponseCode() == 200) {
                // 根据响应获取文件大小
                int fileSize = connection.getContentLength();
                // getContentLength gives -1 when the length is unknown, and that value goes to the
                // worker unchanged.
                String destFilePath = storageDir + File.separator + fileName;
                Log.e("fads", "http+1");
                // 启动线程下载文件
                DownloadWorker worker = new DownloadWorker(context, destFilePath, path, fileSize, remoteViews, notificationManager,
                        notification, showProgress, checksum);
                worker.setListener(listener);
                new Thread(worker).start();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure during the probe reports false, while a malformed URL is only logged.
            listener.onResult(false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
}
