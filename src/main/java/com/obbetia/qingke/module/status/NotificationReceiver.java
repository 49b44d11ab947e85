/*
 * Turns a remote notification broadcast into the washer status screen, copying the event code and
 * serialized response from the broadcast extras into the screen's extras under the same keys. When
 * the app is running, only the status screen is started; otherwise a new task is built with the
 * hello screen under the status screen.
 */
package com.obbetia.qingke.module.status;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.SimpleCustomResp;
import com.obbetia.qingke.module.hello.activity.HelloActivity;
import com.obbetia.qingke.utils.ForegroundUtils;

public class NotificationReceiver extends BroadcastReceiver {
    private Context context;

    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null)
            return;

        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if ("com.obbetia.qingke.ACTION_REMOTE_NOTIFICATION_BROADCAST".equals(action)) {
            Bundle extras = intent.getExtras();
            SimpleCustomResp resp = null;
            // With no extras the status screen gets event 0 and null data, and 0 matches none of
            // its states.
            int event = 0;
            if (extras != null) {
                event = extras.getInt("event_code");
                resp = (SimpleCustomResp)extras.getSerializable("data");
            }

            if (ForegroundUtils.isAppRunning(context, MyApplication.getContext().getPackageName())) {
                context.startActivity(buildStatusIntent(context, event, resp));
            } else {
                context.startActivities(buildRestartIntents(event,resp));
            }
        }
    }

    private Intent[] buildRestartIntents(int event, SimpleCustomResp resp) {
        Intent[] intents = new Intent[2];
        // makeRestartActivityTask clears any existing task and makes the hello screen its root;
        // startActivities then places the status screen on top.
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(
                MyApplication.getContext(), HelloActivity.class));
        intents[1] = new Intent(MyApplication.getContext(),
                WasherStatusActivity.class);
        Bundle b = new Bundle();
        b.putInt("event_code", event);
        b.putSerializable("data", resp);
        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents[1].putExtras(b);
        return intents;
    }

    private Intent buildStatusIntent(Context context, int event, SimpleCustomResp resp) {
        Intent intent = new Intent(context, WasherStatusActivity.class);
        Bundle b = new Bundle();
        b.putInt("event_code", event);
        b.putSerializable("data", resp);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);
        return intent;
    }
}
