/*
 * Handles the reply to a washer lock request started by WasherItemClickListener: it first hides
 * the fragment's loading view, then either opens ChooseWashModeActivity for the locked washer or
 * shows a message chosen by the server code. The washer id comes from fragment.pendingWasherId,
 * which the click listener sets before requesting, so that field must not change while a lock
 * request is pending.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class LockWasherCallback implements ResponseCallback<LockWasherResp> {

    final WasherFragment fragment;

    LockWasherCallback(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseInfo info, LockWasherResp resp) {
        Logger.debugTagged("HomeWashAdapter", "mlockWasherListener: " + info.code + ", " + info.statusCode + ", " + info.message);
        // Runs before any branch, so the loading view is cleared on success, on every error code
        // and on transport failure.
        fragment.hideLoading();
        if (info.code == 0 && resp != null) {
            if (resp.code == 0) {
                Intent intent = new Intent(fragment.activity, ChooseWashModeActivity.class);
                intent.putExtra("washer_id", fragment.pendingWasherId);
                // Both lock times are copied straight from the reply; no conversion happens here.
                intent.putExtra("lock_time", resp.lock_time_ttl);
                intent.putExtra("lock_total_time", resp.lock_time_total);
                fragment.activity.startActivity(intent);
            } else if (403001 == resp.code) {
                AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(2131100104), fragment.activity);
            } else if (503001 == resp.code) {
                ToastUtils.showShort(MyApplication.getContext(), 2131100080);
            } else if (403004 == resp.code) {
                ToastUtils.showShort(MyApplication.getContext(), 2131100075);
            } else {
                ToastUtils.showShort(MyApplication.getContext(), 2131100039);
            }
        } else {
            ToastUtils.showShort(MyApplication.getContext(), 2131099944);
        }
    }
}
