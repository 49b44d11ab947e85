/*
 * Keeps a process-wide list of live activities in the order they were added, so the last entry is
 * treated as the top one. Activities add and remove themselves through the singleton, and callers
 * can then finish the top activity, the last N activities or all of them. The list is static, so
 * every instance and the static isActivityRunning see the same entries. Finishing the only
 * remaining activity through finishTopActivity also ends the process.
 */
package com.obbetia.qingke.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obbetia.qingke.module.Log.core.Logger;

import java.util.ArrayList;
import java.util.List;

//程序中的所有activity将在此存放、删除
public class AppManager {
    private static AppManager instance;
    private static List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    /**
     * Lazily creates the instance on first use, with no locking around the null check.
     */
    static public AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    //添加一个activity
    public void addActivity(Activity activity) {
        Logger.debugTagged("AppManager", "addActivity: " + activity.getLocalClassName());
        activities.add(activity);
    }

    //删除一个activity
    public void removeActivity(Activity activity) {
        Logger.debugTagged("AppManager", "removeActivity: " + activity.getLocalClassName());
        activities.remove(activity);
    }

    //关闭所有的Activity
    public void closeAllActivity() {
        Logger.debugTagged("AppManager", "closeAllActivity");
        // Calls finish on each activity that is not already finishing but leaves the list
        // unchanged; entries leave it only through removeActivity.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                Logger.debugTagged("AppManager", "finishActivity: " + activity.getLocalClassName());
                activity.finish();
            }
        }
    }

    //activity是否正在运行
    @Deprecated
    public static boolean isActivityRunning(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        // If the package manager resolves no component for the class, this returns false without
        // scanning the list.
        if (cmpName != null) { // 说明系统中存在这个activity
            for (Activity activity : activities) {
                if (activity.getComponentName().equals(cmpName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        // Returns null when no activity is registered.
        return activities != null && activities.size() != 0 ? activities.get(activities.size() - 1) : null;
    }

    public void finishActivities(int numberBack) {
        int finishCount;
        // Clamps the count to the list size: numberBack 5 with 3 activities finishes 3, and a zero
        // or negative numberBack finishes none.
        if (activities.size() < numberBack) {
            finishCount = activities.size();
        } else {
            finishCount = numberBack;
        }

        for (int i = 0; i < finishCount; i++) {
            finishTopActivity();
        }
    }

    public void finishTopActivity() {
        if (activities.size() != 0) {
            boolean isFinishAll = false;
            // Checked before removal so the process exits only after the last activity has been
            // finished and taken off the list.
            if (activities.size() == 1) {
                isFinishAll = true;
            }
            Activity topActivity = activities.get(activities.size() - 1);
            topActivity.finish();
            activities.remove(activities.size() - 1);
            if (isFinishAll) {
                // Ends the whole process, not just the activity.
                System.exit(0);
            }
        }
    }

}
