/*
 * Polls whether the splash screen may leave. It navigates once initState reaches 100 and the login
 * check is done, and after a second failed check it forces the home screen.
 */
package com.obbetia.qingke.module.hello.activity;

import android.util.Log;

import com.obbetia.qingke.app.MyApplication;

class HelloTimeoutTask implements Runnable {

    final HelloActivity activity;

    HelloTimeoutTask(HelloActivity outer) {
        activity = outer;
    }

    public void run() {
        if (MyApplication.initState >= 100 && activity.loginChecked) {
            activity.navigateTo(activity.nextTarget);
        } else if (++activity.retryCount >= 2) {
            Log.d("HelloActivity", "count out!!!");
            // 超时后进入首页
            activity.nextTarget = activity.homeTarget;
            activity.navigateTo(activity.nextTarget);
        } else {
            // Re-posts the same Runnable that HelloActivity scheduled, one second later.
            activity.handler.postDelayed(activity.timeoutTask, 1000);
        }
    }
}
