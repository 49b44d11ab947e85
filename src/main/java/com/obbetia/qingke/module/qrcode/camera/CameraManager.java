/*
 * Process-wide singleton that opens the camera for portrait scanning, picks a preview size close
 * to the screen, and delivers rotated preview frames. Callers use openCamera, then startPreview,
 * then requestOneShotPreview for each frame they want. onPreviewFrame rotates each frame and
 * passes it to the listener set with setFrameCallback. After each autofocus pass, onAutoFocus
 * posts to AutoFocusHandler, which focuses again 1.5 s later while state is PREVIEW; stopPreview
 * or closeCamera changes that state and ends the loop. toCameraRect maps screen rectangles into
 * the rotated preview's coordinates.
 */
package com.obbetia.qingke.module.qrcode.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

import static java.lang.Math.abs;

/**
 * Description: 相机管理器，扫描相机逻辑
 */
public class CameraManager implements Camera.AutoFocusCallback, Camera.PreviewCallback {

    private static CameraManager instance;
    private Context context;

    private PreviewSize previewResolution;
    private PreviewSize screenResolution;
    /**
     * Package-visible together with camera so AutoFocusHandler can check both before refocusing.
     */
    CameraState state;
    Camera camera;

    private Handler focusHandler = new AutoFocusHandler(this);
    private PreviewFrameListener frameCallback;

    private CameraManager(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // width holds the display width and height the display height.
        screenResolution = new PreviewSize(display.getWidth(), display.getHeight());

        state = CameraState.CLOSED;

        context = c;
    }

    public static CameraManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    // Storing the application context keeps the singleton from holding on to an
                    // activity.
                    instance = new CameraManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Description: 打开相机并设置预览参数
     * @return 0 不支持相机，1 打开失败，2 打开成功
     */
    public int openCamera(SurfaceHolder surfaceHolder) {
        int errorCode = 0;
        if (!isCameraSupported()) {
            return errorCode;
        }

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        try {
            // Camera.open throws when the camera is busy or unavailable, and that case returns 1.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
            return 1;
        }
        state = CameraState.OPEN;

        camera.setDisplayOrientation(90); //竖屏时该值90

        Camera.Parameters cameraParameters = camera.getParameters();

        // Example: on a 1080x1920 screen, a supported 1920x1080 size matches. previewResolution
        // becomes width=1080, height=1920, and setPreviewSize gets 1920x1080.
        previewResolution = findBestPreviewSize(cameraParameters, screenResolution);
        cameraParameters.setPreviewSize(previewResolution.height, previewResolution.width); //竖屏时宽高交换
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(cameraParameters);

        // If setPreviewDisplay fails, the camera stays open and the method returns 1.
        errorCode = 1;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            errorCode = 2;
        } catch (IOException e) {
            // 设置预览界面失败时按打开失败返回
        }

        return errorCode;
    }

    /** 开启预览 */
    public void startPreview() {
        if (camera != null) {
            state = CameraState.PREVIEW;
            camera.startPreview();
            // This first autofocus starts the onAutoFocus and AutoFocusHandler refocus loop.
            camera.autoFocus(this);
        }
    }

    /**
     * 根据屏幕分辨率选择合适的预览大小（和屏幕宽高相差越小越好，预览大小与屏幕宽高反过来比较）
     **/
    private PreviewSize findBestPreviewSize(Camera.Parameters camPara, PreviewSize screenResolution) {

        // Starts from a copy of the screen size, so that size is returned if no supported size is
        // listed.
        PreviewSize previewResolution = new PreviewSize(screenResolution);

        int minDev = Integer.MAX_VALUE;
        for (Camera.Size size : camPara.getSupportedPreviewSizes()) {
            // Camera sizes are landscape, so a size matches exactly when its height equals the
            // screen width and its width equals the screen height.
            if (size.height == screenResolution.width && size.width == screenResolution.height) {

                previewResolution.width = size.height;
                previewResolution.height = size.width;
                break;
            } else {

                // Squared distance from the screen; e.g. on a 1080x1920 screen a 1280x720 size
                // gives 360²+640²=539200, and the smallest such value wins.
                int dev = abs(size.height - screenResolution.width) * abs(size.height - screenResolution.width) +
                        abs(size.width - screenResolution.height) * abs(size.width - screenResolution.height);


                if (dev < minDev) {
                    previewResolution.width = size.height;
                    previewResolution.height = size.width;
                    minDev = dev;
                }
            }
        }

        return previewResolution;
    }


    private boolean isCameraSupported() {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /** 预览帧回调 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a listener, the frame is dropped and no rotation work is done.
        if (frameCallback != null) {
            byte[] rotateData = rotateFrame(data);
            frameCallback.onFrame(rotateData, previewResolution);
        }
    }

    /**
     * 旋转预览帧
     * @param srcData
     * @return
     */
    private byte[] rotateFrame(byte[] srcData) {
        byte[] desData = new byte [srcData.length];
        // The camera frame is height wide and width tall, matching setPreviewSize(height, width).
        int width = previewResolution.height;
        int height = previewResolution.width;
        int i = 0, j = 0;
        // 只旋转 Y 分量，其余字节保持为 0
        for(i = 0; i < width; i++)
        {
            for(j = height - 1; j >= 0; j--)
            {
                // Destination row i is source column i read bottom to top, a 90° clockwise turn;
                // e.g. with width 1920 and height 1080, source row 1079, column 0 lands at index
                // 0.
                desData[i * height + height - 1 - j] = srcData[j * width + i];
            }
        }
        return desData;
    }

    public void setFrameCallback(PreviewFrameListener cb) {
        frameCallback = cb;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            // Dropping back to OPEN makes onAutoFocus stop scheduling refocus.
            state = CameraState.OPEN;
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // Clears any pending one-shot frame request before the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.release();
            state = CameraState.CLOSED;
            camera = null;
        }
    }

    public void requestOneShotPreview() {
        // Each call asks for a single frame, so a caller that keeps scanning repeats it.
        camera.setOneShotPreviewCallback(this);
    }

    /** 自动聚焦回调 */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (state == CameraState.PREVIEW) {
            // The focus result is ignored, and a retry is scheduled 1500 ms later whenever the
            // state is PREVIEW.
            focusHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    /**
     * 返回对应相机坐标的截图区域
     */
    public Rect toCameraRect(Rect rect) {
        if (camera == null)
            throw new IllegalStateException("Need call initCamera() before this.");

        Rect dst = new Rect();
        // Each axis is scaled by preview size over screen size; e.g. left 540 on a 1080-wide
        // screen with a 720-wide portrait preview gives 540*720/1080=360, with integer division
        // truncating.
        dst.left = rect.left * previewResolution.width / screenResolution.width;
        dst.right = rect.right * previewResolution.width / screenResolution.width;
        dst.top = rect.top * previewResolution.height / screenResolution.height;
        dst.bottom = rect.bottom * previewResolution.height / screenResolution.height;
        return dst;
    }

    /**
     * Description: 返回相机对象
     */
    public Camera getCamera() {
        return camera;
    }

}
