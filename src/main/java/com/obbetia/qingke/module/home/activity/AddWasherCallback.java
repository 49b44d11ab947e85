/*
 * Handles the reply to an add-washer request made from ChooseWasherActivity. It logs the reply and
 * removes the loading indicator, then either reports an error or records the new collection on the
 * activity. On success it sets typeId to 1, stores the returned id as collectId and asks the
 * header to redraw, so both fields are set before updateHeaderView reads them.
 */
package com.obbetia.qingke.module.home.activity;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.AddWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.utils.ToastUtils;

class AddWasherCallback implements ResponseCallback<AddWasherResp> {
    final ChooseWasherActivity activity;

    AddWasherCallback(ChooseWasherActivity chooseWasherActivity) {
        this.activity = chooseWasherActivity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, AddWasherResp addWasherResp) {
        Logger.debugTagged("ChooseWasherActivity", "mAddWasherListener," + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        this.activity.dismissLoading();

        // A transport failure that still has a parsed body shows that body's own error code. Only
        // a missing body falls back to the generic toast resource.
        if ((responseInfo.code != 0) || (addWasherResp == null)) {
            if (addWasherResp != null) {
                this.activity.showErrorCode(addWasherResp.code);
            } else {
                ToastUtils.showShort(this.activity, 2131099944);
            }
            return;
        }
        Logger.debugTagged("ChooseWasherActivity", "resp.code," + addWasherResp.code);
        Logger.debugTagged("ChooseWasherActivity", "resp.code," + addWasherResp.msg);
        Logger.debugTagged("ChooseWasherActivity", "resp.code,resp.collect_id" + addWasherResp.id);
        if (addWasherResp.code == 0) {
            ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100040));
            Logger.errorTagged("ChooseWasherActivity", "mTypeId==" + this.activity.typeId);
            // Set before updateHeaderView so the header shows the added state.
            // DeleteWasherCallback sets it back to 0.
            this.activity.typeId = 1;
            this.activity.collectId = addWasherResp.id;
            Logger.debugTagged("ChooseWasherActivity", "resp.code,resp.collect_id" + addWasherResp.id);
            this.activity
                    .updateHeaderView();
            return;
        }
        ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100038));
    }
}
