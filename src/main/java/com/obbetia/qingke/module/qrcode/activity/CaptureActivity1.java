/*
 * Runs a scanning screen that returns the decoded text to its caller. onResume starts a
 * DecodeThread after asking for CAMERA on API 23+ when needed, and onPause stops the preview,
 * cancels decoding and closes the camera, so scanning follows whether the screen is in the
 * foreground. Preview frames flow through onFrame into a cropped DecodeTask; a failure requests
 * another frame, and a success vibrates and finishes with RESULT_OK and a "result" extra.
 * CaptureActivity1Handler drives the UI from message codes, and onActivityResult decodes an image
 * returned for request code 1 through the same callbacks.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.qrcode.callback.DecodeCallback;
import com.obbetia.qingke.module.qrcode.camera.CameraFlash;
import com.obbetia.qingke.module.qrcode.camera.CameraManager;
import com.obbetia.qingke.module.qrcode.camera.DecodeThread;
import com.obbetia.qingke.module.qrcode.camera.PreviewFrameListener;
import com.obbetia.qingke.module.qrcode.camera.PreviewSize;
import com.obbetia.qingke.module.qrcode.decode.BaseLuminanceSource;
import com.obbetia.qingke.module.qrcode.decode.CroppedLuminanceSource;
import com.obbetia.qingke.module.qrcode.decode.DecodeTask;
import com.obbetia.qingke.module.qrcode.decode.IntArrayLuminanceSource;
import com.obbetia.qingke.module.qrcode.util.BitmapUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.CaptureView;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * 跟CaptureActivity不同的是，该类在onResume中启动扫描线程，onPause中停止扫描。
 * surfaceCreated方法中没有启动扫描线程。
 */
public class CaptureActivity1 extends BaseActionBarActivity implements SurfaceHolder.Callback,
        View.OnClickListener, PreviewFrameListener, DecodeCallback {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    CaptureView captureView;
    private SurfaceView surfaceView;
    Button flashButton;
    private ImageView flashImage;

    /**
     * Kept so that onResume and onRequestPermissionsResult pass the same holder to each new
     * DecodeThread.
     */
    private SurfaceHolder surfaceHolder;
    CameraManager cameraManager;
    private Handler handler;
    private DecodeTask decodeTask;

    private Rect scanRect = null; // 解码所用的扫描区域
    /**
     * Passed by value to each DecodeThread; set while a decode runs and cleared on failure and at
     * each resume.
     */
    private boolean hasResult = false;
    private boolean flashOn = false;
    /**
     * Flash state used by onClick: true after the flash was turned on.
     */
    private boolean pending = false;
    private boolean finished = false;
    private UserInfo userInfo;
    String washerId;
    /**
     * Static, so it survives across instances. onDestroy resets it. Set when onResume asks for the
     * camera; the resume that follows the permission dialog only clears it, because
     * onRequestPermissionsResult has started decoding on a grant and closed the screen on a denial.
     */
    private static boolean permissionRequested = false;

    private ResponseCallback lockWasherCallback = new CaptureActivity1LockWasherCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("轻客洗衣");
        setContentView(R.layout.activity_capture);
        initViews();
        cameraManager = CameraManager.getInstance(this);
        userInfo = UserInfoHandler.getInstance().getUserInfo();

        // 只有再surfaceCreated后才会调用surfaceChanged函数。
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initHandler();
        cameraManager.setFrameCallback(this);
    }

    @Override
    protected void onResume() {
        // Cleared before any DecodeThread is built here, because the thread receives the value at
        // construction.
        hasResult = false;

        // Trace on API 23+ without the permission: the first resume asks and sets the flag, the
        // dialog pauses the screen, and the resume after it only clears the flag, while
        // onRequestPermissionsResult decides what happens next. With the permission, or on API 22
        // and below, the thread starts at once.
        if (!permissionRequested) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // 申请相机权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 is the only code onRequestPermissionsResult accepts as a
                    // grant. This platform method exists only from API 23, which the version check
                    // guarantees.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    permissionRequested = true;
                } else {
                    // 启动解码线程
                    new DecodeThread(this, surfaceHolder, cameraManager, hasResult, handler).start();
                }
            } else {
                // 启动解码线程
                new DecodeThread(this, surfaceHolder, cameraManager, hasResult, handler).start();
            }
        } else {
            permissionRequested = false;
        }
        super.onResume();
    }

    /**
     * Shows the confirmation dialog when handler message 1 arrives. OK goes to
     * PickImageClickListener, and Cancel closes the screen through FinishClickListener.
     */
    final void showPickImageDialog() {
        SheetDialogBuilder builder = new SheetDialogBuilder(this).build();
        builder.setMessage(R.string.qk_capture_success_tip);
        builder.setPositiveButton(R.string.qk_ok, new PickImageClickListener(this));
        builder.setNegativeButton(R.string.qk_cancel, new FinishClickListener(this));
        builder.show();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and reopened by the DecodeThread that the next
        // onResume starts. The order is the same as in surfaceDestroyed: stop preview, cancel
        // decoding, close the camera.
        super.onPause();
        Logger.errorTagged("dfas", "哈哈进入onPause()了...");
        cameraManager.stopPreview();
        if (decodeTask != null) {
            decodeTask.stopDecoding();
            decodeTask = null;
        }
        cameraManager.closeCamera();

        Logger.errorTagged("dfas", "哈哈哈，onPause()走了....");
    }

    private void initHandler() {
        // Created on the main thread, so message codes 0, 1 and 2 are handled on the UI thread.
        handler = new CaptureActivity1Handler(this);
    }

    private void initViews() {
        captureView = (CaptureView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        flashButton = (Button) findViewById(R.id.turn_flash);
        //开始的时候不显示闪光灯按钮
        flashButton.setVisibility(View.INVISIBLE);
        flashImage = (ImageView) findViewById(R.id.flash_image);

        flashButton.setOnClickListener(this);
        flashImage.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    /** 动态获取相机权限后的回调函数。*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (request cancelled), a denial or any other request code shows the
        // toast and closes the screen.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant starts the same thread onResume would have started.
            new DecodeThread(this, surfaceHolder, cameraManager, hasResult, handler).start();
        } else {
            ToastUtils.showShort(this, "请手动获取摄像头权限...");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.errorTagged("dfas", "哈哈进入surfaceDestroyed了...");
        // Turns off the scan-line drawing that handler message 2 turns on.
        captureView.setStartDrawLine(false);
        cameraManager.stopPreview();
        if (decodeTask != null) {
            decodeTask.stopDecoding();
            decodeTask = null;
        }
        cameraManager.closeCamera();

        Logger.errorTagged("dfas", "哈哈哈，surfacedestroyed我走了....");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.turn_flash:
                // pending holds the flash state; each tap switches the flash and relabels the
                // button.
                if (!pending) {
                    new CameraFlash(cameraManager.getCamera()).turnOn();
                    flashButton.setText("关闭闪光灯");
                    pending = true;
                } else {
                    new CameraFlash(cameraManager.getCamera()).turnOff();
                    flashButton.setText("开启闪光灯");
                    pending = false;
                }
                break;
        }
    }

    /**
     * 处理预览帧，启动解码任务。
     */
    @Override
    public void onFrame(byte[] data, PreviewSize size) {
        // A newer frame cancels the task still decoding the previous one, so only one decode runs
        // at a time.
        if (decodeTask != null) {
            decodeTask.stopDecoding();
        }

        // The viewfinder rectangle is mapped to camera coordinates once and reused for all later
        // frames.
        if (scanRect == null) {
            scanRect = cameraManager.toCameraRect(captureView.getFrameRect());
        }

        CroppedLuminanceSource luminanceSource = new CroppedLuminanceSource(data, size, scanRect);
        decodeTask = new DecodeTask(luminanceSource, this);
        hasResult = true;
        decodeTask.execute();
    }

    @Override
    public void onDecodeSuccess(Result rawResult, BaseLuminanceSource luminanceSource, Bitmap bitmap) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        // The caller gets the text under the "result" key. finish is followed by onPause, which
        // releases the camera.
        setResult(RESULT_OK, new Intent().putExtra("result", rawResult.getText()));
        finish();
    }

    /**
     * 解码失败。
     */
    @Override
    public void onDecodeFailure(BaseLuminanceSource luminanceSource) {
        // Only image decodes started from onActivityResult show the toast; preview frames fail
        // silently and just ask for the next frame.
        if (luminanceSource instanceof IntArrayLuminanceSource) {
            Toast.makeText(this, "解码失败....", Toast.LENGTH_SHORT).show();
        }

        hasResult = false;
        // 每次解码失败都会申请重新取一帧来解码。
        if (cameraManager != null) {
            cameraManager.requestOneShotPreview();
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        captureView.addResultPoint(resultPoint);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 1, a RESULT_OK result and non-null data.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bitmap image = null;
            // Below API 19 the image stays null and nothing is decoded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Uri uri = data.getData();
                String imagePath = BitmapUtils.getImagePath(this, uri);
                image = BitmapUtils.decodeBitmap(imagePath);
            }
            if (image != null) {
                if (decodeTask != null) {
                    decodeTask.stopDecoding();
                }

                int width = image.getWidth();
                int height = image.getHeight();
                // One int per pixel: a 1080×1920 image needs 2,073,600 ints, about 8 MB. getPixels
                // fills them row by row, with a stride equal to the width.
                int[] pixels = new int[width * height];
                image.getPixels(pixels, 0, width, 0, 0, width, height);
                // The whole image is decoded without cropping, unlike preview frames, which go
                // through scanRect.
                IntArrayLuminanceSource luminanceSource = new IntArrayLuminanceSource(pixels, new PreviewSize(width, height));

                decodeTask = new DecodeTask(luminanceSource, this);
                hasResult = true;
                decodeTask.execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Also clears the static flag so a new instance asks for the camera again, and cancels any
        // decode still running, such as an image decode.
        cameraManager.closeCamera();
        cameraManager = null;
        permissionRequested = false;
        if (decodeTask != null) {
            decodeTask.stopDecoding();
            decodeTask = null;
        }
        super.onDestroy();
    }
}
