/*
 * Click handler that takes the user from a HomeActivity prompt to the system's per-app settings
 * screen.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * OK of the "notifications disabled" prompt: opens this app's details page in the system
 * settings, where its notifications can be switched on.
 */
class NoticeDialogListener implements View.OnClickListener {
    final HomeActivity activity;

    NoticeDialogListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details action needs a package: URI; here it names this app's own package.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started from an Activity context, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
