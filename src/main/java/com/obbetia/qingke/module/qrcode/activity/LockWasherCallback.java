/*
 * Handles the server reply to the lock request from CaptureActivity.requestLockWasher. It always
 * dismisses the loading indicator first. When the request and the server result both succeed, it
 * opens ChooseWashModeActivity with the washer id and lock times and finishes the scanner. Any
 * other outcome requests another preview frame so scanning resumes, and reports the error.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 上锁（获取到洗衣机信息后，请求服务器操作）
 * 回调。
 */
class LockWasherCallback implements ResponseCallback<LockWasherResp> {
    final CaptureActivity activity;

    LockWasherCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, LockWasherResp response) {
        Log.d("HomeWashAdapter", "获取的反馈信息:mlockWasherListener: " + info.code + ", " + info.message + ", " + info.statusCode);
        activity.dismissLoading();

        // Two levels are checked: info.code for the request itself and response.code for the
        // server's result; a null response counts as a failed request.
        if (info.code == 0 && response != null) {
            if (response.code == 0) {
                // 进入选择模式的界面
                Intent intent = new Intent(activity, ChooseWashModeActivity.class);
                intent.putExtra("washer_id", activity.washerId);
                // The extra names differ from the response fields: lock_time_ttl goes out as
                // "lock_time" and lock_time_total as "lock_total_time".
                intent.putExtra("lock_time", response.lock_time_ttl);
                intent.putExtra("lock_total_time", response.lock_time_total);
                activity.startActivityForResult(intent, 1);
                activity.finish();
            } else {
                // onDecodeSuccess asked for no new frame, so this restarts decoding before the
                // server's error code is shown.
                activity.cameraManager.requestOneShotPreview();
                activity.showErrorCode(response.code);
            }
        } else {
            activity.cameraManager.requestOneShotPreview();
            ToastUtils.showShort(activity, R.string.qk_lock_washer_failed);
        }
    }
}
