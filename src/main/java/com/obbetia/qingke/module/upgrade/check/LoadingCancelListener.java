/*
 * Handles a cancel of the controller's loading dialog by dismissing it and clearing the
 * controller's field, so the next showLoading call builds a new dialog.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.content.DialogInterface;

import com.obbetia.qingke.module.Log.core.Logger;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final LoadingController controller;

    LoadingCancelListener(LoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debugTagged("ContentValues", "showLoading.onCancel");
        controller.loadingDialog.dismiss();
        controller.loadingDialog = null;
    }
}
