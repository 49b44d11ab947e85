/*
 * Handles the reply to a delete-washer request from ChooseWasherActivity, the counterpart of
 * AddWasherCallback. It dismisses the loading indicator first on every path. On code 0 it sets
 * typeId back to 0 and redraws the header; any other server code gets a fixed failure toast rather
 * than showErrorCode.
 */
package com.obbetia.qingke.module.home.activity;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.utils.ToastUtils;

class DeleteWasherCallback implements ResponseCallback<BaseResp> {
    final ChooseWasherActivity activity;

    DeleteWasherCallback(ChooseWasherActivity instance)
    {
        this.activity = instance;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp baseResp) {
        Logger.debugTagged("ChooseWasherActivity", "mDeleteWasherListener," + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        this.activity.dismissLoading();

        if ((responseInfo.code != 0) || (baseResp == null)) {
            // When the transport failed but a body was parsed, the body's code goes to
            // showErrorCode. Only a null body falls back to the generic toast.
            if (baseResp != null) {
                this.activity.showErrorCode(baseResp.code);
            } else {
                ToastUtils.showShort(this.activity, 2131099944);
            }
            return;
        }
        Logger.debugTagged("ChooseWasherActivity", "resp.code," + baseResp.code);

        if (baseResp.code == 0) {
            ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100037));
            this.activity.typeId = 0;
            this.activity
                    .updateHeaderView();
            Logger.errorTagged("ChooseWasherActivity", "mTypeId==" +this. activity.typeId);

        } else {
            ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100036));
        }
    }
}
