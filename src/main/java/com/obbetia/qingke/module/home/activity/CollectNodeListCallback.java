/*
 * Handles a collect-node-list reply for ChooseWasherActivity. Success only logs the code and
 * message and changes no screen state. Failures become user messages: a toast for a transport
 * failure or missing body, a dialog for 403001, and toasts for 403004 and for any other code.
 */
package com.obbetia.qingke.module.home.activity;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.CollectNodeListResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class CollectNodeListCallback implements ResponseCallback<CollectNodeListResp> {
    final ChooseWasherActivity activity;

    CollectNodeListCallback(ChooseWasherActivity chooseWasherActivity) {
        this.activity = chooseWasherActivity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, CollectNodeListResp collectNodeListResp) {
        Logger.debugTagged("ChooseWasherActivity", "ParseDataTask2. " + responseInfo.code + ", " + responseInfo.message + ", cccccc" + responseInfo.statusCode);

        if ((responseInfo.code != 0) || (collectNodeListResp == null)) {
            // Toasts here use the application context rather than the activity. The 403001 dialog
            // is the one exception and is shown on the activity's context.
            ToastUtils.showShort(MyApplication.getContext(), 2131099944);
            return;
        }

        if (collectNodeListResp.code == 0) {
            Logger.debugTagged("ChooseWasherActivity", "ParseDataTask2. " + collectNodeListResp.code + "msg, " + collectNodeListResp.msg);
            return;
        }
        if (403001 == collectNodeListResp.code) {
            AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(2131100104), activity.context);
            return;
        }
        if (403004 == collectNodeListResp.code) {
            ToastUtils.showShort(MyApplication.getContext(), 2131100075);
            return;
        }
        ToastUtils.showShort(MyApplication.getContext(), 2131100039);
    }

}
