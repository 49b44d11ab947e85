/*
 * Tells whether a package has a task among the running tasks, by matching its name against each
 * task's top or base activity.
 */
package com.obbetia.qingke.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ForegroundUtils {
    public static boolean isAppRunning(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are examined; a package outside them reports false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).topActivity.getPackageName().equals(packageName) || list.get(i).baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
