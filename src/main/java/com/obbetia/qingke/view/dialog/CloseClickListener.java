/*
 * Close-button handler for the web notice. It dismisses the dialog but leaves the dialog and
 * webView fields set.
 */
package com.obbetia.qingke.view.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final WebNoticeDialog noticeDialog;

    CloseClickListener(WebNoticeDialog dialog){
        noticeDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        noticeDialog.dialog.dismiss();
    }
}
