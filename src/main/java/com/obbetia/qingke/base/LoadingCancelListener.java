/*
 * Passes a LoadingDialog cancel to the activity's onLoadingCancel, and dismisses the dialog itself
 * only when that hook returns false, so subclasses that return true take charge of dismissal.
 */
package com.obbetia.qingke.base;

import android.content.DialogInterface;

import com.obbetia.qingke.module.Log.core.Logger;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    LoadingCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debugTagged( activity.tag,"showLoading.onCancel");
        if (!activity.onLoadingCancel(dialog)) {
            activity.dismissLoading();
        }

    }
}
