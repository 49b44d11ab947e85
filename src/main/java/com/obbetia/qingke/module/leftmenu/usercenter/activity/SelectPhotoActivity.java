package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActivity;
import com.soundcloud.android.crop.Crop;
import com.obbetia.qingke.utils.FileUtils;
import com.obbetia.qingke.utils.ImageUtils;
import com.obbetia.qingke.utils.ToastUtils;

import java.io.File;

/**
 * This activity is used to select photo from local gallery or take a photo from local camera.
 *
 */
public class SelectPhotoActivity extends BaseActivity {
    /**
     * Request code for the camera intent; onActivityResult tells it apart from the pick and crop
     * codes.
     */
    private final static int RESULT_FOR_CAMERA = 100;

    private Context activityContext;

    private boolean compressEnabled = true;
    /**
     * Default value is 480 pixels. Set intent extra "width" to control this.
     */
    private int outputWidth = 480;
    /**
     * Default value is 480 pixels. Set intent extra "height" to control this.
     */
    private int outputHeight = 480;
    /**
     * Default is false. Set intent extra "isUpload" to control this.
     */
    private boolean uploadAfterSelect = false;
    /**
     * Default is false. Set intent extra "isCrop" to control this.
     */
    private boolean cropEnabled = false;
    /**
     * Default value is 2. Set intent extra "from" to control this: 0 for camera, 1 for gallery.
     */
    private int sourceType = 2;
    private Uri captureUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        // Also set here so captureUri is non-null in onActivityResult even on the gallery path,
        // where the crop branch reads its path to delete the file.
        captureUri = FileUtils.getCacheUri(FileUtils.TYPE_IMAGE);

        Intent intent = getIntent();
        if (intent != null) {

            outputWidth = intent.getIntExtra("width", outputWidth);
            outputHeight = intent.getIntExtra("height", outputHeight);
            uploadAfterSelect = intent.getBooleanExtra("isUpload", false);
            cropEnabled = intent.getBooleanExtra("isCrop", false);
            // The default of 2 matches neither case below, so a caller that omits "from" gets
            // RESULT_CANCELED straight away.
            sourceType = intent.getIntExtra("from", 2);
        }

        switch (sourceType) {
            case 0:
                launchCamera();
                break;

            case 1:
                openGallery();
                break;

            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Invoke the camera app using intent.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        captureUri = FileUtils.getCacheUri(FileUtils.TYPE_IMAGE);

        // Set the file name to save the image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        // Set the image quality to high to get the higher resolution image.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // Start the Camera app to capture image.
        Log.d(tag, "fileUri: " + captureUri.toString());
        startActivityForResult(intent, RESULT_FOR_CAMERA);
    }

    /**
     * Enter gallery selection.
     */
    private void openGallery() {
        Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult, requestCode: " + requestCode);

        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            handleImageUri(data.getData());

        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            if (resultCode == RESULT_OK) {
                // The cropped output is returned first; the camera cache file is then deleted
                // whether or not the image came from the camera.
                finishWithPath(Crop.getOutput(data));
                File file = new File(captureUri.getPath());
                if (file.exists()) file.delete();

            } else if (resultCode == Crop.RESULT_ERROR) {
                ToastUtils.showShort(this, Crop.getError(data).getMessage());
            }

        } else if (requestCode == RESULT_FOR_CAMERA && resultCode == RESULT_OK) {
            Uri uri = captureUri;

            // the camera may return an intent without data; then the photo is at captureUri
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
            handleImageUri(uri);

        } else {
            closeSelf();
        }
    }

    /**
     * Handler the uri of the selected image.
     */
    private void handleImageUri(Uri uri) {
        Log.e(tag, uri.getPath());
        if (cropEnabled) {
            Log.e(tag, "crop");
            startCrop(uri);

        } else {
            Log.e(tag, "compressPicture");
            compressAndReturn(uri);

        }
    }

    /**
     * Crop selected picture.
     */
    private void startCrop(Uri uri) {
        Log.e(tag, "beginCrop");

        // The timestamp gives each crop its own file name in the cache directory.
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), System.currentTimeMillis() + ".jpg"));

        // Output is square and at most outputWidth by outputHeight, 480 by 480 unless the intent
        // overrides them.
        Crop.of(uri, destination).asSquare().withMaxSize(outputWidth, outputHeight).start(this);
    }

    private void finishWithPath(Uri uri) {
        if (uploadAfterSelect) {
            uploadImage(uri);

        } else {
            Intent data = new Intent();
            data.putExtra("path", uri.getPath());

            setResult(RESULT_OK, data);
            closeSelf();
        }
    }

    /**
     * Compress the selected picture and return its path.
     */
    private void compressAndReturn(Uri uri) {
        // On a null uri or an unresolved path, only a toast is shown and the activity stays open
        // so the user can choose again.
        if (uri == null) {
            ToastUtils.showShort(MyApplication.getContext(), "您选择的图片路径错误，请重新选择");
            return;
        }

        String path = FileUtils.getPathFromUri(this, uri);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(MyApplication.getContext(), "您选择的图片路径错误，请重新选择");
            return;
        }

        showLoadingWithTitle(getString(R.string.wait_please));

        // Compression runs on the UI thread between showing and dismissing the loading view.
        File compressedFile = ImageUtils.compressImage(Uri.parse(path));

        // Dismissed before finishWithPath, whose upload shows its own loading view until it ends.
        dismissLoading();

        // Only the path of the compressed image is kept, so finishWithPath returns a plain file
        // path in the "path" extra.
        finishWithPath(Uri.parse(compressedFile.getPath()));
    }

    /**
     * 上传图片
     *
     * @param uri 用于构建上传图片参数的路径
     */
    private void uploadImage(Uri uri) {
        showLoadingWithTitle(getString(R.string.wait_please));

        // Work here runs off the UI thread; messages for the user must go through showMessage.
        new Thread(new UploadImageRunnable(this, uri)).start();
    }

    /**
     * 子线程显示提示信息
     *
     * @param msg 提示信息
     */
    void showMessage(String msg) {
        runOnUiThread(new ShowMessageRunnable(this, msg));
    }

    /**
     * 关闭 Activity
     */
    public void closeSelf() {
        finish();
    }

    @Override
    public boolean interceptBack() {
        closeSelf();
        return true;
    }
}
