/*
 * Turns message codes into UI actions on CaptureActivity1: 0 shows the camera rationale and closes
 * the screen, 1 stops the scan line and shows the image-picking dialog, 2 starts the scan line and
 * reveals the flash button. Other codes are ignored.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

class CaptureActivity1Handler extends Handler {
    final CaptureActivity1 activity;

    CaptureActivity1Handler(CaptureActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showShort(activity, R.string.qk_permissions_rationale_camera);
                activity.finish();
                break;
            case 1:
                activity.captureView.setStartDrawLine(false);
                activity.showPickImageDialog();
                break;
            case 2:
                activity.captureView.setStartDrawLine(true);
                // The flash button starts out invisible, so it becomes usable only after this
                // message.
                activity.flashButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
