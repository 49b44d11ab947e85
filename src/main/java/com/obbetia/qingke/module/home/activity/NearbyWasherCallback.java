/*
 * Handles the nearby-washer reply for NearbyWasherActivity. It first ends the active progress UI,
 * choosing between the pull-to-refresh spinner and the loading indicator by the refreshing flag.
 * Failures reset the header text. A successful reply stores the items in washers, shows them and
 * fills the header with the best address available; other server codes go to showErrorCode.
 */
package com.obbetia.qingke.module.home.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.NearbyResp;
import com.obbetia.qingke.utils.ToastUtils;

class NearbyWasherCallback implements ResponseCallback<NearbyResp> {
    final NearbyWasherActivity activity;

    NearbyWasherCallback(NearbyWasherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, NearbyResp nearbyResp) {
        Log.d("NearbyWasherActivity", "mNearbyWarsherListener, " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        if (this.activity.refreshing) {
            this.activity.refreshing = false;
            this.activity.endTime = System.currentTimeMillis();
            long elapsed = this.activity.endTime - this.activity.startTime;
            System.out.println("nnnnnnnnnnnnnnn" + this.activity.startTime + "," + this.activity.endTime + "," + elapsed);
            // As in ChooseWasherCallback, a reply within 1500 ms of startTime delays spinner
            // completion by another full 1500 ms. For example, a start at 10000 and an end at
            // 10600 give 600, so the spinner ends about 2100 ms after the pull.
            if (elapsed <= 1500L)
            {
                this.activity.handler.postDelayed(new NearbyRefreshEndTask(this), 1500L);
            }
            else
            {
                this.activity.refreshListView.onRefreshComplete();
            }
        } else {
            this.activity.dismissLoading();
        }

        if ((responseInfo.code != 0) || (nearbyResp == null)) {
            if (responseInfo.code == 2) {
                ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100041));
                this.activity.headerText.setText(2131099883);
            } else {
                ToastUtils.showShort(MyApplication.getContext(), 2131100039);
                this.activity.headerText.setText(2131099883);
            }
            return;
        }

        if (nearbyResp.code == 0) {
            Log.d("NearbyWasherActivity", "resp," + nearbyResp.items.size());

            this.activity.washers = nearbyResp.items;
            this.activity.showWashers(nearbyResp);

            this.activity.showResult();
            // Header priority is the geoinfo addr_format when present and non-empty, then the
            // first washer's addr_detail, and otherwise the header is left as it is. A missing
            // addr_format returns here, before any fallback is tried.
            if ((nearbyResp.geoinfo.get("addr_format") == null) || (this.activity.washers == null)) {
                return;
            }
            this.activity.formattedAddress = String.valueOf(nearbyResp.geoinfo.get("addr_format"));
            if (!"".equals(this.activity.formattedAddress))
            {
                this.activity.headerText.setText(this.activity.formattedAddress);
                return;
            }
            if (this.activity.washers.size() == 0) {
                return;
            }
            this.activity.headerText
                    .setText(this.activity.washers.get(0).addr_detail);
            return;
        }

        this.activity.showErrorCode(nearbyResp.code);
    }
}
