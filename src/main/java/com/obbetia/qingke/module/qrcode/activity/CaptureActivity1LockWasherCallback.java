/*
 * Handles the server answer to locking a scanned washer for CaptureActivity1. On success it passes
 * the activity's washerId and the two lock times from the reply to ChooseWashModeActivity, then
 * closes the scanner. On any failure the scanner stays open and the camera is asked for one more
 * preview frame so scanning can resume. The user then sees either the server's code or a generic
 * lock-failure toast.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.content.Intent;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 上锁（获取到洗衣机信息后，请求服务器操作）
 * 回调。
 */
class CaptureActivity1LockWasherCallback implements ResponseCallback<LockWasherResp> {
    /**
     * Same handling as LockWasherCallback, but bound to CaptureActivity1.
     */
    final CaptureActivity1 activity;

    CaptureActivity1LockWasherCallback(CaptureActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, LockWasherResp response) {
        Logger.debugTagged("HomeWashAdapter", "获取的反馈信息:mlockWasherListener: " + info.code + ", " + info.message + ", " + info.statusCode);
        // Loading is dismissed before any branch, so each outcome leaves it closed.
        activity.dismissLoading();

        if (info.code == 0 && response != null) {
            // Moving on requires request success, a non-null body and a body code of 0.
            if (response.code == 0) {
                // 进入选择模式的界面
                Intent intent = new Intent(activity, ChooseWashModeActivity.class);
                intent.putExtra("washer_id", activity.washerId);
                // lock_time_ttl and lock_time_total are passed on unchanged under the extras
                // lock_time and lock_total_time, so the wash mode screen must read them by those
                // keys.
                intent.putExtra("lock_time", response.lock_time_ttl);
                intent.putExtra("lock_total_time", response.lock_time_total);
                // Request code 1 is used for the wash mode screen, then this screen closes
                // immediately.
                activity.startActivityForResult(intent, 1);
                activity.finish();
            } else {
                // A server-side refusal shows its error code and requests another frame, so the
                // user can scan again.
                activity.cameraManager.requestOneShotPreview();
                activity.showErrorCode(response.code);
            }
        } else {
            // A transport failure or empty body gets the same retry frame as a refusal, only with
            // a fixed message instead of a code.
            activity.cameraManager.requestOneShotPreview();
            ToastUtils.showShort(activity, R.string.qk_lock_washer_failed);
        }
    }
}
