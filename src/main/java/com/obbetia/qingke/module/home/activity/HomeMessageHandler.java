/*
 * Handler for HomeActivity messages that creates the web notice dialog lazily and shows it. The
 * dialog is created once and cached in the activity's webNoticeDialog field, so later messages
 * reuse the same instance.
 */
package com.obbetia.qingke.module.home.activity;

import android.os.Handler;
import android.os.Message;

import com.obbetia.qingke.operation.DialogManager;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity homeActivity)
    {
        this.activity = homeActivity;
    }
    @Override
    public void handleMessage(Message msg)
    {
        // Only MSG_SHOW_WEBVIEW_DIALOG is handled; it shows the web notice dialog.
        switch (msg.what)
        {
            default:
                break;
            case HomeActivity.MSG_SHOW_WEBVIEW_DIALOG:
                if (this.activity.webNoticeDialog == null) {
                    this.activity.webNoticeDialog = DialogManager.getInstance()
                            .showWebNotice(this.activity.context,1);
                }
                if (this.activity.webNoticeDialog != null ) {
                    // A String in msg.obj is handed to the dialog's String overload of show. A
                    // null or non-String obj uses the overload without it.
                    if ((msg.obj != null) && ((msg.obj instanceof String))) {
                        this.activity.webNoticeDialog.show((String)msg.obj, this.activity);
                    } else {
                        this.activity.webNoticeDialog.show(this.activity);
                    }
                }
                break;

        }
    }
}
