package com.obbetia.qingke.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private Context context;

    public PermissionChecker(Context context) {
        // The application context is held, so the checker never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Checks if any of the required permissions have been denied.
     *
     * @param requiredPermissions The required permissions to check.
     * @return <code>true</code> if any of permission has been denied,
     *         otherwise <code>false</code>.
     */
    public boolean hasDeniedPermission(String... requiredPermissions) {
        // This stops at the first denied permission. With no arguments it returns false.
        for (String requiredPermission : requiredPermissions) {
            if (isPermissionDenied(requiredPermission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionDenied(String requiredPermission) {
        return ContextCompat.checkSelfPermission(context, requiredPermission) == PackageManager.PERMISSION_DENIED;
    }
}
