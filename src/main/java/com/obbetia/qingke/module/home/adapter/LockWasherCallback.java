/*
 * Handles the reply to a washer lock request for UserWasherAdapter. It closes the adapter's
 * loading dialog, then either opens the wash-mode screen for the selected washer or shows a dialog
 * or toast chosen by the reply code.
 */
package com.obbetia.qingke.module.home.adapter;

import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class LockWasherCallback implements ResponseCallback<LockWasherResp> {
    final UserWasherAdapter adapter;

    LockWasherCallback(UserWasherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(ResponseInfo info, LockWasherResp data) {
        Log.d("HomeWashAdapter", "mlockWasherListener: " + info.code + ", " + info.message + ", " + info.statusCode);
        // The dialog is dismissed before any branch, so it closes on success, on error codes and
        // on network failure.
        adapter.dismissLoading();
        // info.code 0 with a body means the call itself succeeded. Anything else, including a null
        // body, is shown as a network failure.
        if (info.code == 0 && data != null) {
            if (data.code == 0) {
                Intent intent = new Intent(adapter.context, ChooseWashModeActivity.class);
                // The washer id is taken from adapter.selectedWasherId as it stands when the reply
                // arrives; the lock times come from the reply.
                intent.putExtra("washer_id", adapter.selectedWasherId);
                intent.putExtra("lock_time", data.lock_time_ttl);
                intent.putExtra("lock_total_time", data.lock_time_total);
                adapter.context.startActivity(intent);

            } else if (403001 == data.code) {
                AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.washer_has_lock_message), adapter.context);
            } else if (503001 == data.code) {
                ToastUtils.showShort(MyApplication.getContext(), R.string.state_and_lock_fail_1);
            } else if (403004 == data.code) {
                ToastUtils.showShort(MyApplication.getContext(), R.string.state_and_lock_fail_5);
            } else {
                ToastUtils.showShort(MyApplication.getContext(), R.string.washwe_response_error);
            }
        } else {
            ToastUtils.showShort(MyApplication.getContext(), R.string.no_net);
        }
    }
}
