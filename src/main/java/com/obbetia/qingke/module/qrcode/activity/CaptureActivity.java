/*
 * Scans a washer code from the camera preview and asks the server to lock that washer. onCreate
 * registers this activity as the surface callback and as the CameraManager frame listener, and
 * surfaceCreated starts a DecodeThread that gets the shared CaptureActivityHandler. onFrame crops
 * each delivered frame to the viewfinder rectangle and decodes it on a DecodeTask. A failure hands
 * the frame to a Palette check (ScreenColorListener) and requests one more frame. A success stores
 * the text as washerId and posts the lock request, whose reply goes to LockWasherCallback. The
 * preview, decode task and camera are released in surfaceDestroyed, and the camera again in
 * onDestroy.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.graphics.Palette;
import android.util.Log;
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
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.LockWasherReq;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.data.UserInfoHandler;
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
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.CaptureView;

/**
 * 识别洗衣机条码的Activity。
 */
public class CaptureActivity extends BaseActionBarActivity implements SurfaceHolder.Callback,
        View.OnClickListener, PreviewFrameListener, DecodeCallback {
    /**
     * 相机权限请求是否已经回调过
     */
    static boolean permissionAnswered = false;
    /** 显示识别区域的View*/
    private CaptureView captureView;
    /**扫描所用的Surfaceview对象*/
    private SurfaceView surfaceView;
    /** 点亮手电筒按钮 */
    private Button flashButton;
    /** 屏幕变黑或闪光灯开启时显示的图标 */
    ImageView flashImage;
    /** 摄像头管理类。 */
    CameraManager cameraManager;
    /** 后台异步解码任务。 */
    private DecodeTask decodeTask;
    private Rect scanRect = null; // 解码所用的扫描区域
    /**是否有了解码结果*/
    private boolean hasResult = false;
    /**屏幕是否变黑*/
    boolean blackScreen = false;
    /**闪光灯是否开启*/
    boolean flashOn = false;
    private boolean pending = false;
    /**
     * CaptureActivityHandler built in onCreate on the main thread, so its messages are handled on
     * the UI thread. The same instance is passed to every DecodeThread.
     */
    private Handler handler;
    /**
     * Read once in onCreate; requestLockWasher takes the user id and access token from it, so it
     * must be non-null by the time a code is decoded.
     */
    private UserInfo userInfo;
    /** 洗衣机的Id*/
    String washerId;

    /**
     * One callback instance serves every lock request. It reads washerId and cameraManager back
     * from this activity, so both must still be set when a reply arrives.
     */
    private ResponseCallback lockWasherCallback = new LockWasherCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qk_capture_activity_title);
        setContentView(R.layout.activity_capture);

        initViews();
        userInfo = UserInfoHandler.getInstance().getUserInfo();

        // 只有再surfaceCreated后才会调用surfaceChanged函数。
        surfaceView.getHolder().addCallback(this);
        // This surface type is needed for camera preview only on old platforms; newer ones set it
        // automatically and ignore the call.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraManager = CameraManager.getInstance(this);
        initHandler();
        // After this, preview frames reach onFrame, which is where each decode starts.
        cameraManager.setFrameCallback(this);

        // Logs the raw permission check: 0 means granted, -1 means denied.
        Log.e(tag, ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)+"");
    }

    /**Android M系统的回调函数*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(tag, "进入系统权限回掉函数...");
        switch (requestCode) {
            // Code 2 is the request code CaptureActivityHandler passes to requestPermissions on
            // message 1. Because permissionAnswered is now true, a further message 1 closes the
            // screen with a tip instead of asking again.
            case 2:
                Log.e(tag, "进入系统权限回掉函数1...");
                permissionAnswered = true;
                // Opens the camera again; if access was refused, the handler shows the tip and closes.
                new DecodeThread(this, surfaceView.getHolder(), cameraManager, hasResult, handler).start();
                break;
        }
    }

    private void initHandler() {
        handler = new CaptureActivityHandler(this);
    }

    private void initViews() {
        captureView = (CaptureView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        flashButton = (Button) findViewById(R.id.turn_flash);
        flashImage = (ImageView) findViewById(R.id.flash_image);

        flashButton.setOnClickListener(this);
        flashImage.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("dfas", "哈哈进入surfacecreated了...");
        // surfaceView创建以后就启动DecodeThread线程。
        new DecodeThread(this, surfaceView.getHolder(), cameraManager, hasResult, handler).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("dfas", "哈哈进入surfacechange了...");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("dfas", "哈哈进入surfaceDestroyed了...");
        // The preview is stopped and the running decode task cancelled and cleared before the
        // camera is closed. The next onFrame then starts from no task.
        cameraManager.stopPreview();
        if (decodeTask != null) {
            decodeTask.stopDecoding();
            decodeTask = null;
        }
        cameraManager.closeCamera();

        Log.e("dfas", "哈哈哈，surfacedestroyed我走了....");
    }

    @Override
    protected void onPause() {
        Log.e("dfas", "哈哈进入onPause了...");
        super.onPause();
        Log.e("dfas", "哈哈哈，onpause我走了....");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("dfas", "哈哈进入onRestart了...");
        // hasResult is passed by value when a DecodeThread is built, so it is cleared here before
        // surfaceCreated starts the next thread.
        hasResult = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("dfas", "哈哈进入onRestart了...");
    }

    @Override
    protected void onDestroy() {
        cameraManager.closeCamera();
        // Cleared so that onDecodeFailure, which checks for null, does not ask a released manager
        // for another frame.
        cameraManager = null;
        //若是关闭了该界面，则相机权限再次启动该界面的时候需要再次请求
        permissionAnswered = false;
        super.onDestroy();
    }

    // PreviewFrameListener#onFrame
    @Override
    public void onFrame(byte[] data, PreviewSize size) {
        // Only one decode runs at a time: a newer frame cancels the task still working on the
        // previous one.
        if (decodeTask != null) {
            decodeTask.stopDecoding();
        }

        // The viewfinder rectangle is mapped to camera coordinates on the first frame only and
        // reused for every later frame, even if the view's frame rectangle changes.
        if (scanRect == null) {
            scanRect = cameraManager.toCameraRect(captureView.getFrameRect());
        }

        CroppedLuminanceSource luminanceSource = new CroppedLuminanceSource(data, size, scanRect);
        decodeTask = new DecodeTask(luminanceSource, this);
        // Marks a decode as in progress; onDecodeFailure sets it back to false.
        hasResult = true;
        decodeTask.execute();
    }

    // DecodeCallback#onDecodeSuccess
    @Override
    public void onDecodeSuccess(Result rawResult, BaseLuminanceSource luminanceSource, Bitmap bitmap) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L); // 震动200毫秒
        // The decoded text is shown as a toast before the lock request.
        ToastUtils.showShort(this, rawResult.getText());
        // washerId must be set before requestLockWasher, because the lock request reads it.
        this.washerId = rawResult.getText();
        hasResult = true;
        // No new frame is requested here, so scanning pauses until LockWasherCallback asks for one
        // after a failed lock.
        requestLockWasher();
    }

    // DecodeCallback#onDecodeFailure
    @Override
    public void onDecodeFailure(BaseLuminanceSource luminanceSource) {
        // Only image-based sources show this toast; cropped preview frames fail silently.
        if (luminanceSource instanceof IntArrayLuminanceSource) {
            Toast.makeText(this, "解码失败....", Toast.LENGTH_SHORT).show();
        }

        // The failed frame is turned into a bitmap and Palette analyses it asynchronously.
        // ScreenColorListener then updates blackScreen and the visibility of flashImage.
        Palette.from(luminanceSource.toBitmap())
                .generate(new ScreenColorListener(this));

        hasResult = false;
        // 每次解码失败都会申请重新取一帧来解码。
        if (cameraManager != null) {
            cameraManager.requestOneShotPreview();
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        // Candidate points found during decoding are forwarded to the viewfinder view to be drawn.
        captureView.addResultPoint(resultPoint);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly and consumes the event; other keys go to the default
            // handling.
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Both flash views send clicks here, but only turn_flash has a case, so taps on
        // flash_image do nothing.
        switch (v.getId()) {
            case R.id.turn_flash:
                // flashOn is also read by ScreenColorListener, which keeps the icon visible while
                // the flash is on. Each toggle wraps the current camera in a new CameraFlash.
                if (!flashOn) {
                    new CameraFlash(cameraManager.getCamera()).turnOn();
                    flashButton.setText("关闭闪光灯");
                    flashOn = true;
                } else {
                    new CameraFlash(cameraManager.getCamera()).turnOff();
                    flashButton.setText("开启闪光灯");
                    flashOn = false;
                }
                break;
        }
    }

    /**
     * 解码成功后请求锁定洗衣机
     */
    public void requestLockWasher() {
        Log.e(tag, "识别成功，进入锁定洗衣机操作....");
        // The URL carries the user id and access token from userInfo, and the body carries
        // washerId set by onDecodeSuccess.
        String lockWasherUrl = ApiUrls.getLockWasherUrl(userInfo.getUserId(), userInfo.getAccessToken());
        LockWasherReq req = new LockWasherReq(washerId);

        // The loading indicator shown here is dismissed by LockWasherCallback on every reply.
        showLoading();
        JsonRequest<LockWasherResp> lockWasherJsonRequest = new JsonRequest<>(lockWasherCallback, LockWasherResp.class);
        lockWasherJsonRequest.post(lockWasherUrl, req);
    }
}
