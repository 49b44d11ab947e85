/*
 * Turns a JSON push message into user feedback for washer status events. handlePushMessage parses
 * the body and ignores it unless msg_type is 1 and no unregistered user id is stored. For event
 * codes 16, 19 and 20 it copies the status into a SimpleCustomResp, then either opens
 * ShowStatusDialogActivity when the app is in front or posts a notification, vibrating and playing
 * the notification sound in both cases. Every accepted message is also sent as a local broadcast.
 * Instances come from getInstance, which hands out one shared object.
 */
package com.obbetia.qingke.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.Coupon.CustomWashStatusDetails;
import com.obbetia.qingke.data.CustomResp;
import com.obbetia.qingke.data.SimpleCustomResp;
import com.obbetia.qingke.module.hello.activity.HelloActivity;
import com.obbetia.qingke.module.status.ShowStatusDialogActivity;
import com.obbetia.qingke.prefs.SharedPrefs;

public class PushUtils {
    private static PushUtils instance = null;

    /**
     * The context argument is not used; the first call creates the shared instance.
     */
    public static PushUtils getInstance(Context context) {
        if (instance == null)
            instance = new PushUtils();
        return instance;
    }

    public void handlePushMessage(Context context, String body) {
        CustomResp resp = new com.google.gson.Gson().fromJson(body, CustomResp.class);

        if (resp.msg_type == 1) {
            // A stored non-empty unregister_user_id stops the message before anything happens,
            // including the local broadcast.
            String usrId = SharedPrefs.getInstance().getString("unregister_user_id", "");
            if (usrId != null && !usrId.equals(""))
                return;

            CustomWashStatusDetails msg_data = resp.msg_data;
            int event_code = msg_data.event_code;
            Log.d("PushUtils","onSuccess:event_code=="+event_code);
            if(event_code == 16 || event_code == 19 || event_code == 20){
                SimpleCustomResp simpleCustomResp = new SimpleCustomResp();
                simpleCustomResp.washer_id = msg_data.washer_id;
                simpleCustomResp.wash_mode = msg_data.wash_mode;
                simpleCustomResp.pay_coin = msg_data.pay_coin;
                simpleCustomResp.pay_mode = msg_data.pay_mode;
                simpleCustomResp.price = msg_data.price;
                // ws_show_code and ws_show_msg are left unset when the message has no run_state.
                if(msg_data.run_state!=null)
                {
                    simpleCustomResp.ws_show_code = msg_data.run_state.ws_show_code;
                    simpleCustomResp.ws_show_msg = msg_data.run_state.ws_show_msg;
                }
                // The dialog is shown only when the app is in front, some activity is on top and
                // that activity isn't HelloActivity; otherwise a system notification is posted.
                if(isAppInForeground(MyApplication.getContext()) &&
                        AppManager.getInstance().getTopActivity()!=null
                        && !(AppManager.getInstance().getTopActivity() instanceof HelloActivity)){
                    showWasherStatusDialog(event_code, simpleCustomResp);
                }else{
                    showNotification(context, simpleCustomResp, event_code);
                }
                vibrate();
                playRingtone();
            }
            // Sent for every msg_type 1 message that passes the user check, whatever its event
            // code.
            broadcastStatus(msg_data,event_code);
        }
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package.
     */
    public boolean isAppInForeground(Context context){
        String packageName = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0).topActivity.getPackageName();
        if (packageName!=null && packageName.equals(MyApplication.getContext().getPackageName()))
            return true;
        return false;
    }

    private void showWasherStatusDialog(int event_code, SimpleCustomResp simpleCustomResp) {
                Log.d("PushUtils","performWasherStatus:event_code=="+event_code);
                Log.d("PushUtils","performWasherStatus:data=="+simpleCustomResp.washer_id+
                        "pay_coin:"+simpleCustomResp.pay_coin);
                Intent intent = new Intent(MyApplication.getContext(), ShowStatusDialogActivity.class);
                // Needed because the activity is started from the application context, outside any
                // activity task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("event_code", event_code);
                intent.putExtra("data", simpleCustomResp);
                Log.d("PushUtils", "performWaher:event_code6==" + event_code);
                MyApplication.getContext().startActivity(intent);
    }

    private void playRingtone() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(MyApplication.getContext(), RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // prepare is synchronous, so the sound is loaded before start; any failure is printed
            // and ignored.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate wait and vibrate times: wait 1 s, vibrate 1 s, wait 1 s,
        // vibrate 1 s. The -1 means no repeat.
        long[] pattern = {1000, 1000, 1000, 1000};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Title and text start as the same fixed text and are replaced per event code: 16 is washing
     * finished, 19 a minor fault, 20 a serious fault and 21 offline. Other codes keep the fixed
     * text. Each of these four codes also sets a light colour that flashes 3 s on and 3 s off.
     */
    public void showNotification(Context context, SimpleCustomResp simpleCustomResp, int event_code) {
        String title = "晴空洗护";
        String content = "晴空洗护";
        NotificationManager manager = (NotificationManager)MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true).setContentTitle("晴空洗护").setContentText("晴空洗护").setTicker("晴空洗护").
                setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).
                setSmallIcon(2130903141);
        if(event_code == 16){
            title = "洗衣完成！";
            content = "亲！您可以取走您的衣服啦！";
            builder.setLights(Color.GREEN,3000,3000);
            Log.d("PushUtils","onSuccess: 显示洗衣完成通知");
        }else if (event_code == 19){
            title = "轻微故障！";
            content = "亲！洗衣机轻微故障，您需要及时处理！";
            builder.setLights(Color.BLUE,3000,3000);
        }else if(event_code == 20){
            title = "严重故障！";
            content = "糟糕！洗衣机出现了严重故障！";
            builder.setLights(Color.RED,3000,3000);
        }else if (event_code == 21) {
            title = "掉线失联！";
            content = "糟糕！洗衣机进入了二次元空间！";
            builder.setLights(Color.RED,3000,3000);
        }
        // 以洗衣机编号各字符之和加状态码作为通知 ID
        int id = 0;
        // Example: washer_id "A1" gives 65 + 49 = 114, and a ws_show_code of 3 makes the id 117;
        // the same washer and code reuse one notification slot.
        for (int i = 0; i < simpleCustomResp.washer_id.length(); i++) {
            id += simpleCustomResp.washer_id.charAt(i);
        }
        id += simpleCustomResp.ws_show_code;
        // The same id is the PendingIntent request code, and FLAG_UPDATE_CURRENT replaces the
        // extras of an earlier intent with that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, buildNotificationIntent(event_code,simpleCustomResp), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title).setContentText(content).setTicker(title).setContentIntent(pendingIntent);
        Log.d("PushUtils", "ID:" + id);
        manager.notify(id, builder.build());
    }

    /**
     * Receivers registered for the action umeng_getdata_updata_status get the event code and the
     * full status details under "data".
     */
    private void broadcastStatus(CustomWashStatusDetails statusDetails,int event_code) {
        Intent localIntent = new Intent();
        localIntent.setAction("umeng_getdata_updata_status");
        localIntent.putExtra("event_code",event_code);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",statusDetails);
        localIntent.putExtras(bundle);
        Log.d("PushUtils", "Umeng getData == successful"+statusDetails);
        Log.d("PushUtils", "Umeng getData == successful"+event_code);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).
                sendBroadcast(localIntent);
    }
    /**
     * The broadcast carries the event code and the simplified status, so a receiver can act when
     * the notification is tapped.
     */
    Intent buildNotificationIntent(int event_code,SimpleCustomResp simpleCustomResp) {
        String intentAction = "com.obbetia.qingke.ACTION_REMOTE_NOTIFICATION_BROADCAST";
        Intent intent = new Intent(intentAction);
        Bundle bundle = new Bundle();
        bundle.putInt("event_code",event_code);
        bundle.putSerializable("data",simpleCustomResp);
        intent.putExtras(bundle);
        return intent;
    }

    private PushUtils() {
    }
}
