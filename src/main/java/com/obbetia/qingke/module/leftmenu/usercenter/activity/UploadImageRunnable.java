/*
 * Runs on a worker thread. It compresses the picture, builds a multipart form and posts it with a
 * synchronous client, so the response callbacks run on this same thread before run returns.
 * Failures are reported through activity.showMessage; success fills the result intent and closes
 * the activity.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UploadAvatarResp;
import com.obbetia.qingke.utils.ImageUtils;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * Compresses the chosen picture and uploads it as the form field "file" (the fkey of the upload
 * URL), off the UI thread. On success the activity returns the compressed file's "path" and the
 * uploaded file's "url"; on failure it shows a message and stays open.
 */
class UploadImageRunnable implements Runnable {
    final SelectPhotoActivity activity;
    final Uri uri;

    UploadImageRunnable(SelectPhotoActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        final File file = ImageUtils.compressImage(uri);
        RequestParams params = new RequestParams();
        try {
            // put with a File throws FileNotFoundException when the file does not exist, which
            // stops here before any request is sent.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            activity.showMessage("您选择的图片路径错误，请重新选择");
            return;
        }
        // SyncHttpClient blocks until the reply has been handled, so this runnable must not run on
        // the UI thread.
        new SyncHttpClient().post(ApiUrls.getUploadFileUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                UploadAvatarResp resp = BaseResp.load(response, UploadAvatarResp.class);
                // A null parse result is treated the same as a nonzero server code or a failed
                // request: one message, and the activity stays open.
                if (resp == null || resp.code != 0) {
                    activity.showMessage("图片上传失败");
                    return;
                }
                Intent data = new Intent();
                // path is the compressed local file, not the picked uri.
                data.putExtra("path", file.getPath());
                data.putExtra("url", resp.url);
                activity.setResult(Activity.RESULT_OK, data);
                activity.closeSelf();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                activity.showMessage("图片上传失败");
            }
        });
    }
}
