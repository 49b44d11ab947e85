/*
 * Lets washing tests act on the test backend outside the app, as another phone of the same user
 * would. call sends one request carrying the user's uid and token and parses the JSON answer, and
 * lock and startWash are built on it. tasks fakes the device's running-task list through
 * Robolectric's ActivityManager shadow. startWash needs its two requests in order, since the
 * payment follows the lock.
 */
package com.obbetia.qingke.module.washing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;
import backend.Users;

/** What the washing tests ask the backend stand-in directly, as another phone of the user would (lock, pay). */
public final class WashStand {

    private WashStand() {
    }

    /** Calls "qk.app.qkier.com/PATH" as the user (POST with a JSON body, or GET when body is null); returns the answer. */
    public static JsonObject call(Users.User user, String path, String body) throws Exception {
        // The base address comes from the Backend.SETTING system property, and the service host is
        // only a path segment under it. uid and ak go in the query string for GET and POST alike.
        URL url = new URL(System.getProperty(Backend.SETTING) + "/qk.app.qkier.com/" + path + "?uid=" + user.uid + "&ak=" + user.token);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Without a body the connection keeps HttpURLConnection's default method, GET.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // "\\A" matches only at the start of input, so next() returns the whole answer as one
        // token. An empty answer makes next() throw, and a 4xx or 5xx status makes getInputStream
        // throw before parsing.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The device's running tasks (ActivityManager.getRunningTasks), newest first: one task per package, that package on top. */
    public static void tasks(android.content.Context context, String... packages) {
        java.util.List<android.app.ActivityManager.RunningTaskInfo> list = new java.util.ArrayList<>();
        for (String p : packages) {
            android.app.ActivityManager.RunningTaskInfo t = new android.app.ActivityManager.RunningTaskInfo();
            // Top and base activity are the same "<package>.Main" component, so code reading
            // either field sees that package.
            t.topActivity = new android.content.ComponentName(p, p + ".Main");
            t.baseActivity = t.topActivity;
            list.add(t);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(list);
    }

    /** Locks the washer for the user; the answer has lock_time_ttl and lock_time_total. */
    public static JsonObject lock(Users.User user, String washerId) throws Exception {
        return call(user, "washer/book/lock", "{\"washer_id\":\"" + washerId + "\"}");
    }

    /** Locks the washer and pays the mode from the balance: the wash starts. */
    public static JsonObject startWash(Users.User user, String washerId, int modeId) throws Exception {
        // The lock's answer is dropped; only the payment's answer is returned.
        lock(user, washerId);
        return call(user, "payment/washing/create-and-pay", "{\"mode_id\":" + modeId + ",\"pay_mode\":1,\"lock_cycle\":\"\"}");
    }
}
