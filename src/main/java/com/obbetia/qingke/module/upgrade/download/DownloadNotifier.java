/*
 * Builds and posts an ongoing download notification as soon as it is constructed, using a custom
 * RemoteViews layout from the app's own package. The constructor fetches the system
 * NotificationManager before building the notification, so both getters return non-null values
 * once construction finishes. Callers take the notification and its contentView to change the text
 * and buttons later.
 */
package com.obbetia.qingke.module.upgrade.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obbetia.qingke.R;

public class DownloadNotifier {

    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;

    public DownloadNotifier(Context context){
        Log.e("notify", "刚进入。。");
        this.context = context;
       /** 1.获得对象*/
         notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
       /** 2.获得通知*/
        String packageName = context.getPackageName();
        showNotification(packageName, context);
    }


    private void showNotification(String pName, Context context) {

        //1.获得notifycation对象
        notification = new Notification(R.drawable.logo, "正在下载...", System.currentTimeMillis());
        //2.设置标记
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Overrides the icon passed to the constructor above, so the status bar shows sw_logo
        // rather than logo.
        notification.icon = R.drawable.sw_logo;
        //3.通知栏界面对象
        RemoteViews remoteViews = new RemoteViews(pName, R.layout.msg_layout);
        // The continue button starts hidden, and nothing in this class shows it again.
        remoteViews.setViewVisibility(R.id.btn_continue, View.GONE);
        //4.将remoteviews设置给notification
        notification.contentView = remoteViews;

        // Id 1000 is the id UpgradeService cancels in onDestroy; posting again with the same id
        // replaces the notification instead of adding a second one.
        notificationManager.notify(1000, notification);
        Log.e("notify", "刚进入。。1");
    }

    public NotificationManager getNotificationManager(){
        return notificationManager;
    }
    public Notification getNotification(){
        return notification;
    }
}
