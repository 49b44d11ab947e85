/*
 * Tells whether the app may post notifications. It calls AppOpsManager.checkOpNoThrow through
 * reflection with the OP_POST_NOTIFICATION operation and the app's uid and package name, and a
 * mode of 0 counts as allowed.
 */
package com.obbetia.qingke.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure falls through to here and reports notifications as enabled.
        return true;

    }

}
