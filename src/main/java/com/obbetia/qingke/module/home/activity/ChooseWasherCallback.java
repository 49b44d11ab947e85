/*
 * Handles the washer-list reply for ChooseWasherActivity, for both the first load and a
 * pull-to-refresh. It first ends whichever progress UI is active, chosen by the activity's
 * refreshing flag. On success it stores the data in washerDetails and installs a fresh
 * ChooseWasherAdapter on the list; non-zero server codes go to showErrorCode.
 */
package com.obbetia.qingke.module.home.activity;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.ChooseWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.home.adapter.ChooseWasherAdapter;
import com.obbetia.qingke.utils.ToastUtils;

class ChooseWasherCallback implements ResponseCallback<ChooseWasherResp> {
    final ChooseWasherActivity activity;

    ChooseWasherCallback(ChooseWasherActivity instance)
    {
        this.activity = instance;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, ChooseWasherResp chooseWasherResp) {
        Logger.debugTagged("ChooseWasherActivity", "mChooseWasherListener," + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        // refreshing is set by a pull-to-refresh. It decides between ending the refresh spinner and
        // dismissing the loading dialog.
        if (this.activity.refreshing)
        {
            this.activity.refreshing = false;
            this.activity.endTime = System.currentTimeMillis();
            // Keeps the refresh spinner visible for a minimum time. If the reply came within 1500
            // ms of startTime, completion is put off by a further full 1500 ms rather than by the
            // remainder. For example, a reply after 400 ms ends the spinner at about 1900 ms.
            if (this.activity.endTime - this.activity.startTime <= 1500L)
            {
                this.activity.handler.postDelayed(new ChooseWasherRefreshEndTask(this), 1500L);
            }
            else
            {
                this.activity.refreshListView.onRefreshComplete();
            }

        }
        else
        {
            this.activity.dismissLoading();

        }

        if ((responseInfo.code != 0) || (chooseWasherResp == null)) {
            ToastUtils.showShort(this.activity, 2131099944);
            return;
        }
        Logger.debugTagged("ChooseWasherActivity", "resp.code==" + chooseWasherResp.code);
        if (chooseWasherResp.code == 0)
        {
            Logger.debugTagged("ChooseWasherActivity", "resp==" + chooseWasherResp.data);
            this.activity.washerDetails = chooseWasherResp.data;
            // A new adapter is built for each successful reply instead of refilling the old one.
            ChooseWasherAdapter adapter = new ChooseWasherAdapter(this.activity.context,chooseWasherResp);
            this.activity.listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            this.activity.showErrorCode(chooseWasherResp.code);
        }
    }
}
