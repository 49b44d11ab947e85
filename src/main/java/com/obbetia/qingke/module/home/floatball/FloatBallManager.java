/*
 * Removes the float ball view from the window when the name of what is on top of the device
 * matches a given name. getTopProcessName asks the ActivityManager. From Lollipop on, it reads the
 * first running app process and uses it only when that process is in the foreground. On older
 * releases, it reads the top activity of the first running task.
 */
package com.obbetia.qingke.module.home.floatball;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import java.util.List;

public class FloatBallManager {
    private Context context;
    private WindowManager windowManager;
    private FloatBallView floatBallView;
    /**
     * Returns null when the first process is not in the foreground. On older releases, a top
     * activity "com.a.HomeActivity" gives "HomeActivity".
     */
    private String getTopProcessName() {
        String topPackageName = null;
        String topActivityName = null;
        String topClassName=null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo=runningAppProcessInfoList.get(0);
            if (runningAppProcessInfo != null && runningAppProcessInfo.importance ==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                topPackageName =  runningAppProcessInfo.processName;
                topClassName=topPackageName.substring(topPackageName.lastIndexOf("."),topPackageName.length());
            }
        }else{
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
            ComponentName componentName=runningTaskInfoList.get(0).topActivity;
            topActivityName=componentName.getClassName();
            topClassName=topActivityName.substring(topActivityName.lastIndexOf(".")+1,topActivityName.length());
        }

        return topClassName;
    }

    /**
     * name must not be null. A null top name never equals it, so in that case the view stays.
     */
    public void removeIfTopMatches(String name){
        if (name.equals(getTopProcessName())){
            windowManager.removeView(floatBallView);
        }
    }
}
