/*
 * Downloads one file into filePath with resume support and reports the outcome through
 * DownloadCallback. run() takes the existing file's length as the start offset, requests the rest
 * with a Range header, and appends at that offset only when the server answers 206. When
 * showProgress is set, progress appears as a percentage in notification 1000. A file that reaches
 * 100 percent is checked against the checksum by ApkUtils.verifyApk and that result goes to the
 * listener; every other ending reports false. The static enabled flag lets toggleEnabled stop all
 * running workers.
 */
package com.obbetia.qingke.module.upgrade.downloader;

import com.obbetia.qingke.api.JsonRequest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.upgrade.download.ApkUtils;
import com.obbetia.qingke.module.upgrade.service.DownloadCallback;
import com.obbetia.qingke.utils.api.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadWorker implements Runnable {
    private Context context;
    private String filePath;
    private String url;
    private int fileSize;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Bytes already on disk, used both as the Range start and as the seek position.
     */
    private int resumeOffset;
    /**
     * Static, so a toggle affects every worker, and the loop checks it on each chunk.
     */
    private static boolean enabled = true;
    private DownloadCallback listener;
    private boolean showProgress;
    private String checksum;

    public DownloadWorker(Context context, String filePath, String url, int fileSize,
                          RemoteViews remoteViews, NotificationManager notificationManager, Notification notification, boolean showProgress, String checksum) {
        Log.e("fads", "http+2");
        this.context = context;
        this.filePath = filePath;
        this.url = url;
        this.fileSize = fileSize;
        this.notification = notification;
        this.notificationManager = notificationManager;
        this.remoteViews = remoteViews;
        this.showProgress = showProgress;
        this.checksum = checksum;
    }

    @Override
    public void run() {
        // Stays 0 unless a 206 body is read, so any earlier exit ends in onResult(false).
        int progress = 0;
        int offset;
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        InputStream stream;
        try {
            Log.e("fads", "http+3");
            // 初始化数据
            URL downloadUrl = new URL(JsonRequest.route(url));
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // 设置断点续传的开始位置
            File file = new File(filePath);
            if (file.exists()) {
                Log.e("fads", "http+4");
                FileInputStream fis = new FileInputStream(file);
                // On a freshly opened file stream, available() returns the file's full length, so
                // a 400000-byte file resumes at offset 400000.
                resumeOffset = fis.available();
                connection.setRequestProperty("Range", "bytes=" + resumeOffset + "-" + fileSize);
                fis.close();
            } else {
                resumeOffset = 0;
                connection.setRequestProperty("Range", "bytes=" + resumeOffset + "-" + fileSize);
            }

            // 此处200表示服务器不支持断点续传，206支持
            if (connection.getResponseCode() == 206) {
                // Reached only on a 206 reply. A 200 or any other status writes nothing and
                // finishes with onResult(false).
                stream = connection.getInputStream();
                // "rwd" makes each content write reach storage synchronously, so after a pause the
                // bytes written so far are on disk for the next resume.
                randomAccessFile = new RandomAccessFile(file, "rwd");
                // 随机写入到文件的某个位置
                randomAccessFile.seek(resumeOffset);

                // 开始下载
                int len;
                byte[] buffer = new byte[1024];
                // Starts at the resume point, so the percentage covers the whole file and not just
                // this session.
                offset = resumeOffset;
                int oldProgress;
                while ((len = stream.read(buffer)) != -1) {
                    // Clearing enabled or losing the network ends the loop before the current
                    // chunk is written, so progress stays below 100.
                    if (enabled && NetworkUtils.isNetworkAvailable(context)) {
                        offset += len;
                        // The percentage is offset*100/fileSize computed in long, since offset*100
                        // overflows int above about 21 MB. For example, 1500000 of 3000000 bytes
                        // gives 50.
                        oldProgress = progress;
                        // 更新进度
                        progress = (int) (((long) offset * 100) / fileSize);
                        // 仅在进度增加时刷新通知
                        if (progress - 1 >= oldProgress) {
                            // The notification is refreshed only when the whole percentage rises
                            // by at least one, which caps it at about 100 notify calls.
                            if (showProgress) {
                                updateProgress(progress);
                            }
                        } else {
                            progress = oldProgress;
                        }
                        randomAccessFile.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                if (stream != null) {
                    stream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A connect or read failure closes the connection and the file. With progress shown,
            // it posts the paused state and then cancels notification 1000.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (showProgress) {
                showPaused(progress);
                notificationManager.cancel(1000);
            }
        } finally {
            if (showProgress) {
                // finally runs after a normal end, a break or an exception alike, so every path
                // reaches a listener call.
                if (progress == 100) {
                    updateProgress(progress);
                    notificationManager.cancel(1000);
                    // A failed check reposts the notification as a bad package before false is
                    // reported.
                    boolean verified = ApkUtils.verifyApk(context, filePath, checksum);
                    if (!verified) {
                        showRedownloadPrompt();
                    }
                    listener.onResult(verified);
                } else {
                    notificationManager.cancel(1000);
                    listener.onResult(false);
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                }
            } else {
                if (progress == 100) {
                    boolean verified = ApkUtils.verifyApk(context, filePath, checksum);
                    listener.onResult(verified);
                } else {
                    listener.onResult(false);
                }
            }

            // With these cleared and showProgress false, a second run would skip all notification
            // work.
            remoteViews = null;
            notification = null;
            notificationManager = null;
            showProgress = false;
            // 释放网络
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs after notification 1000 was cancelled, so it posts it again with a full bar, a
     * bad-package status and the stop button hidden.
     */
    private void showRedownloadPrompt() {
        remoteViews.setTextViewText(R.id.text, "100%");
        remoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
        remoteViews.setTextViewText(R.id.txt_status, "安装包有问题,需要重新下载...");
        remoteViews.setTextViewText(R.id.btn_stop, "重下");
        remoteViews.setViewVisibility(R.id.btn_stop, View.GONE);
        notificationManager.notify(1000, notification);
    }

    /**
     * The status text switches to the finished label at 100 and uses the running label below that.
     */
    private void updateProgress(int progress) {
        RemoteViews views = remoteViews;
        views.setTextViewText(R.id.text, progress + "%");
        views.setProgressBar(R.id.progressBar, 100, progress, false);
        if (progress >= 100) {
            views.setTextViewText(R.id.txt_status, "下载完成");
        } else {
            views.setTextViewText(R.id.txt_status, "正在下载...");
        }
        views.setTextViewText(R.id.btn_stop, "暂停");
        notificationManager.notify(1000, notification);
    }

    private void showPaused(int progress) {
        remoteViews.setTextViewText(R.id.btn_stop, "继续");
        remoteViews.setTextViewText(R.id.txt_status, "网络不好，下载暂停");
        remoteViews.setTextViewText(R.id.text, progress + "%");
        remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
        notificationManager.notify(1000, notification);
    }

    /**
     * Turning the shared flag off stops running loops. Turning it back on doesn't restart them,
     * though a new run resumes from the saved length.
     */
    public static void toggleEnabled() {
        if (enabled) {
            enabled = false;
        } else {
            enabled = true;
        }
    }

    /**
     * Must be set before the thread starts, since finally always calls listener.onResult.
     */
    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
}
