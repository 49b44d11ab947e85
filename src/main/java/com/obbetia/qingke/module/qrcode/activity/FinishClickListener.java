/*
 * Closes the given CaptureActivity1 on click; showPickImageDialog installs it as the Cancel
 * action, so declining the dialog leaves the scanner.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.view.View;

/**对话框的退出按钮*/
class FinishClickListener implements View.OnClickListener {
    final CaptureActivity1 activity;
    FinishClickListener(CaptureActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
