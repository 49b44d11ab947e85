/*
 * Splits a card's history from the server into recharge and consume lists for DetailActivity's two
 * fragments. A transport failure or a missing body toasts a system error and updates neither
 * fragment. A nonzero server code calls showErrorCode, and the fragments are then still updated.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryICDetailResp;
import com.obbetia.qingke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class QueryICDetailCallback implements ResponseCallback<QueryICDetailResp> {
    final DetailActivity activity;
    QueryICDetailCallback(DetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, QueryICDetailResp resp) {
        Log.d(activity.tag, "mQueryICDetail. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        List<QueryICDetailResp.DetailBean> consumeDetails = new ArrayList<QueryICDetailResp.DetailBean>();
        List<QueryICDetailResp.DetailBean> rechargeDetails = new ArrayList<QueryICDetailResp.DetailBean>();
        if (responseInfo.code != 0 || resp == null) {
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }

        // When resp.code is not 0 both lists stay empty, so the first page shows its empty state.
        List<QueryICDetailResp.DetailBean> details = resp.getDetail();
        if (resp.code == 0) {
            for (QueryICDetailResp.DetailBean detail : details) {
                // With no card number, each entry's id_card is appended to its detail text, and
                // the entry object itself is changed.
                if (TextUtils.isEmpty(activity.cardNum)) {
                    detail.setDetail(detail.getDetail() + detail.getId_card());
                }
                // Entries with coin above 0 are recharges; the rest are spending.
                if (detail.getCoin() > 0) {
                    rechargeDetails.add(detail);
                } else {
                    // Entries with a coin of exactly 0 also land in the consume list.
                    consumeDetails.add(detail);
                }
            }
        } else {
            activity.showErrorCode(resp.code);
        }
        // The consume fragment is updated both on code 0 and on any other server code.
        activity.adapter.getConsumeFragment().updateDetails(consumeDetails);
        // With no card number the recharge entries are never shown.
        if (!TextUtils.isEmpty(activity.cardNum)) {
            activity.adapter.getRechargeFragment().updateDetails(rechargeDetails);
        }
    }
}
