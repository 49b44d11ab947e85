/*
 * Turns message codes into UI actions on CaptureActivity: 0 shows the camera rationale and closes
 * the screen, and 1 either asks for the camera permission or shows a tip and closes. Other codes
 * are ignored.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

class CaptureActivityHandler extends Handler {
    final CaptureActivity activity;

    CaptureActivityHandler(CaptureActivity activity) {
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
                // permissionAnswered is static and set by onRequestPermissionsResult. Permission
                // is asked once per screen lifetime on API 23+; after an answer, or on older
                // platforms, message 1 closes the screen instead.
                if (!CaptureActivity.permissionAnswered) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 2 matches the case handled in
                        // CaptureActivity.onRequestPermissionsResult.
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        ToastUtils.showShort(activity, R.string.qk_capture_success_tip);
                        activity.finish();
                    }
                } else {
                    ToastUtils.showShort(activity, R.string.qk_capture_success_tip);
                    activity.finish();
                }
                break;
        }
    }
}
