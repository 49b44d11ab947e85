/*
 * When the user cancels the loading dialog, it is dismissed and the fragment's reference is
 * cleared. The next showLoading then builds a new dialog, and onResume does not show it again.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.DialogInterface;

import com.obbetia.qingke.module.Log.core.Logger;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final WasherFragment fragment;

    LoadingCancelListener(WasherFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debugTagged("WasherFragment", "showLoading.onCancel");
        fragment.loadingDialog.dismiss();
        fragment.loadingDialog = null;
    }
}
