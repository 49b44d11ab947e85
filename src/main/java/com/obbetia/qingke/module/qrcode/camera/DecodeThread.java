/*
 * Opens the camera off the UI thread and sends the openCamera result (0, 1 or 2) to the given
 * handler as the message's what value, then starts preview. When continuous is false and the open
 * succeeded, it also requests a single preview frame, which arrives through CameraManager's frame
 * listener.
 */
package com.obbetia.qingke.module.qrcode.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * Description: 解码线程
 */
public class DecodeThread extends Thread {

    private Context context;
    private SurfaceHolder holder;
    private CameraManager cameraManager;
    private Handler handler;
    private boolean continuous;

    public DecodeThread(Context context, SurfaceHolder holder, CameraManager cameraManager, boolean continuous, Handler handler) {
        this.context = context;
        this.holder = holder;
        this.cameraManager = cameraManager;
        this.continuous = continuous;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The open is delayed by 50 ms, and an interrupt during that sleep skips opening and
            // reporting entirely.
            sleep(50);

            int errorCode = cameraManager.openCamera(holder);

            sendResult(errorCode);

             // startPreview does nothing when no camera is held, so this line has no effect after
             // a code-0 or open-failure result.
             cameraManager.startPreview();

             // 2 表示相机打开成功
             if (!continuous && errorCode == 2) {
                 cameraManager.requestOneShotPreview();
             }
            return;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sendResult(int errorCode){
        handler.sendEmptyMessage(errorCode);
    }
}
