/*
 * Carries a message and its activity, so a post to the UI thread can close the loading view and
 * then toast the text.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import com.obbetia.qingke.utils.ToastUtils;

/**
 * Shows a message from a worker thread on the UI thread and ends the loading state.
 */
class ShowMessageRunnable implements Runnable {
    final SelectPhotoActivity activity;
    final String msg;

    ShowMessageRunnable(SelectPhotoActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        ToastUtils.showShort(activity, msg);
    }
}
