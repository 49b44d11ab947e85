/*
 * Handles the reply to locking the selected washer in ChooseWasherActivity, after dismissing the
 * loading indicator. A successful lock opens ChooseWashModeActivity for a result with request code
 * 1, passing the lock's remaining and total time from the reply. A server error code goes to
 * showErrorCode, and a transport failure or empty body to a generic toast.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Intent;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LockWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.washing.activity.ChooseWashModeActivity;
import com.obbetia.qingke.utils.ToastUtils;

class LockWasherCallback implements ResponseCallback<LockWasherResp> {
    final ChooseWasherActivity activity;

    LockWasherCallback(ChooseWasherActivity instance)
    {
        this.activity = instance;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, LockWasherResp lockWasherResp) {
        Logger.debugTagged("HomeWashAdapter", "mlockWasherListener: " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        this.activity.dismissLoading();

        if ((responseInfo.code == 0) && (lockWasherResp != null)) {
            if (lockWasherResp.code == 0) {
                Intent i = new Intent(this.activity.context, ChooseWashModeActivity.class);
                // The washer id is taken from the activity's selectedWasherId, not from the reply,
                // so it has to be set before the lock request is sent.
                i.putExtra("washer_id", this.activity.selectedWasherId);
                i.putExtra("lock_time", lockWasherResp.lock_time_ttl);
                i.putExtra("lock_total_time", lockWasherResp.lock_time_total);
                this.activity.startActivityForResult(i,1);
            } else {
                this.activity.showErrorCode(lockWasherResp.code);
            }
        } else {
            ToastUtils.showShort(this.activity, 2131099944);
        }
    }
}
