/*
 * Drives washer pushes for 10001 through the app's JPush, MiPush and Umeng entry points under
 * Robolectric, and checks what each one produces. A screen of the app in front gets a
 * ShowStatusDialogActivity, the app behind another task gets a notification, and either way a
 * "broadcast_update_washing_view" relay may go out, which the local receiver registered in setUp
 * records. Every test depends on setUp having given 10001 a wash and a live WashControlService.
 * Each test also calls WashStand.tasks before pushing, because the receivers decide front or
 * background from the task list. jpush and the MiPush test drain the main looper before asserting,
 * since broadcast handling only runs there.
 */
package com.obbetia.qingke.module.status;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.TestSession;
import com.obbetia.qingke.data.SimpleCustomResp;
import com.obbetia.qingke.data.WashingStatusResp.WashDetail;
import com.obbetia.qingke.module.home.service.UmengPushIntentService;
import com.obbetia.qingke.module.home.service.WashControlService;
import com.obbetia.qingke.module.washing.WashStand;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Laundry;
import backend.Users;
import backend.Washing;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Washer alerts pushed through JPush / MiPush: the dialog in front, the notification in the background, the relay. */
@RunWith(RobolectricTestRunner.class)
public class StatusAlertTest {

    Application app;
    Users.User user;
    /** Washer ids of the "broadcast_update_washing_view" updates the relay sent. */
    final List<String> relayed = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, so each test clears user and washer state through the reset
        // calls in setUp instead of a restart.
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        // Reset before signing in so no session or washer state from an earlier test reaches this
        // one.
        TestSession.reset();
        Laundry.reset();
        app = RuntimeEnvironment.getApplication();
        user = TestSession.signIn("13900000061");
        // Gives 10001 a wash of mode 1 for this user, so the pushes below concern an existing wash
        // with a mode to report.
        WashStand.startWash(user, "10001", 1);
        // This service instance stays alive for every test; the relay counts below assume exactly
        // one live relaying service.
        Robolectric.setupService(WashControlService.class);
        // Registered with LocalBroadcastManager, so only in-process relays are counted; each one
        // adds the washer id from its "detail" WashDetail.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(((WashDetail) intent.getParcelableExtra("detail")).washer_id);
            }
        }, new IntentFilter("broadcast_update_washing_view"));
    }

    /** A screen of the app in front (the status screen of an earlier alert). */
    private void front() {
        // Any content will do, because only the fact that one of the app's screens is in front
        // matters here.
        Robolectric.buildActivity(WasherStatusActivity.class, new Intent().putExtra("event_code", 19)
                .putExtra("data", new SimpleCustomResp())).setup();
    }

    private void jpush(int eventCode) {
        // Washing.pushBody builds the message for washer 10001 and the given event code, as the
        // push server would send it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, Washing.pushBody("10001", eventCode)));
        // sendBroadcast only queues delivery on the main looper; without idling, the
        // started-activity queue and relayed would still be empty.
        ShadowLooper.idleMainLooper();
    }

    private Intent started(Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call to started consumes
        // one start.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void inFrontTheAlertDialogShowsAndItsActionOpensTheStatusScreen() {
        front();
        // Clears anything queued before the push, so started sees only the dialog the push causes.
        shadowOf(app).clearNextStartedActivities();
        // The app's own package as the top task is what makes the receiver treat the app as in
        // front.
        WashStand.tasks(app, app.getPackageName());
        jpush(16);
        Intent dialog = started(ShowStatusDialogActivity.class);
        assertEquals(16, dialog.getIntExtra("event_code", 0));
        // The mode reported is that of the mode-1 wash started in setUp, carried as a serialized
        // SimpleCustomResp.
        assertEquals("标准洗", ((SimpleCustomResp) dialog.getSerializableExtra("data")).wash_mode);
        ShowStatusDialogActivity d = Robolectric.buildActivity(ShowStatusDialogActivity.class, dialog).setup().get();
        assertEquals(d.getString(R.string.str_in_idle), ((TextView) d.findViewById(R.id.dialog_title_text)).getText().toString());

        // The dialog's action starts the status screen, passing the same event code on.
        d.findViewById(R.id.dialog_action_text).performClick();
        Intent status = started(WasherStatusActivity.class);
        assertEquals(16, status.getIntExtra("event_code", 0));
        WasherStatusActivity s = Robolectric.buildActivity(WasherStatusActivity.class, status).setup().get();
        assertEquals("洗衣机编号：10001", ((TextView) s.findViewById(R.id.wash_index)).getText().toString());
    }

    @Test
    public void eachEventCodeAlertsOrOnlyRelaysAsPushUtilsSays() {
        front();
        WashStand.tasks(app, app.getPackageName());
        // Worked cases: 16, 19 and 20 must start the dialog and relay once; 21 relays once with no
        // dialog; 14 does neither.
        for (int code : new int[] {14, 16, 19, 20, 21}) {
            // The queue and relayed are cleared on every pass, so each code's result is counted on
            // its own.
            shadowOf(app).clearNextStartedActivities();
            relayed.clear();
            jpush(code);
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean alert = code == 16 || code == 19 || code == 20;
            assertEquals("event " + code, alert ? ShowStatusDialogActivity.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
            // the relay turns every event but 14 into the wash-control / home update
            assertEquals("event " + code, code == 14 ? 0 : 1, relayed.size());
        }
    }

    @Test
    public void aRelayServiceThatEndedRelaysNoMore() {
        // the screens that bound another one have closed
        Robolectric.buildService(WashControlService.class).create().destroy();
        // The destroyed second service must leave no receiver behind; if it did, event 19 would be
        // relayed twice instead of once.
        WashStand.tasks(app, app.getPackageName());
        jpush(19);
        assertEquals(1, relayed.size());
    }

    @Test
    public void inTheBackgroundANotificationShowsAndItsTapOpensTheStatusScreen() throws Exception {
        // the launcher in front, the app's task behind it; the message comes through MiPush
        WashStand.tasks(app, "com.android.launcher", app.getPackageName());
        MiPushMessage message = new MiPushMessage();
        // Marked as pass-through, so the MiPush receiver hands the content to the app's message
        // handling and does not show it as an SDK notification.
        message.setPassThrough(1);
        message.setContent(Washing.pushBody("10001", 20));
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        ShadowLooper.idleMainLooper();
        // In the background no activity is started; the alert goes to the notification below
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("严重故障！", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The relay happens in the background too, not only when a screen is in front.
        assertEquals(1, relayed.size());

        // Firing the notification's PendingIntent queues the start, which only shows up after the
        // looper is idled.
        shown.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent status = started(WasherStatusActivity.class);
        assertEquals(20, status.getIntExtra("event_code", 0));
        assertEquals("10001", ((SimpleCustomResp) status.getSerializableExtra("data")).washer_id);
    }

    @Test
    public void theStatusScreenOpenedWithoutDataShowsTheIdleState() {
        WasherStatusActivity s = Robolectric.buildActivity(WasherStatusActivity.class).setup().get();
        assertEquals(s.getString(R.string.str_in_idle_subtitle), ((TextView) s.findViewById(R.id.wash_status_text)).getText().toString());
    }

    @Test
    public void theUmengMessageServiceOnlyTakesItsMessage() {
        // as the Umeng SDK starts it: the message JSON in "body"; the code parses it and hands it to nothing else
        Intent intent = new Intent(app, UmengPushIntentService.class).putExtra("body",
                "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":" + JSONObject.quote(Washing.pushBody("10001", 16)) + "}}");
        // handleIntent runs the service's work synchronously, so everything it did is finished
        // when the asserts run.
        Robolectric.buildIntentService(UmengPushIntentService.class, intent).create().handleIntent();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Nothing is started and nothing is relayed, even though the same event 16 alerts when it
        // comes through JPush.
        assertEquals(0, relayed.size());
    }
}
