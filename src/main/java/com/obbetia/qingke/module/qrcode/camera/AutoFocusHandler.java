/*
 * Re-triggers autofocus when CameraManager posts message 1 after a focus pass, which keeps
 * focusing repeating while the camera is previewing.
 */
package com.obbetia.qingke.module.qrcode.camera;

import android.os.Handler;
import android.os.Message;

class AutoFocusHandler extends Handler{

    final CameraManager manager;

    AutoFocusHandler(CameraManager manager){
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The preview may have been stopped or closed during the delay, so focus is
                // requested only in PREVIEW with a held camera.
                if (manager.state == CameraState.PREVIEW && manager.camera != null) {
                    manager.camera.autoFocus(manager);
                }
                break;
        }
    }
}
