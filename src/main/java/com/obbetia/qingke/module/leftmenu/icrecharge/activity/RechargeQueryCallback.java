/*
 * Fills IcRechargeActivity's amount grid from the recharge item list answer.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryRechargeResp;

class RechargeQueryCallback implements ResponseCallback<QueryRechargeResp> {
    final IcRechargeActivity activity;

    RechargeQueryCallback(IcRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, QueryRechargeResp resp) {
        Log.d(activity.tag, "querySetupRepairOrders. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        // The loading view is hidden before any check, so it disappears whatever the answer is.
        activity.loadingView.setVisibility(View.GONE);

        // An answer without items leaves the grid empty.
        if (responseInfo.code != 0 || resp == null || (resp.code != 0) || resp.items == null || resp.items.isEmpty()) {
            return;
        }

        // The list from the answer replaces rechargeItems, and the isEmpty check above keeps
        // get(0) in range.
        activity.rechargeItems = resp.items;
        Log.d(activity.tag, "count:" + activity.rechargeItems.get(0).title);
        int count = Math.round((float) (activity.rechargeItems.size() / 3 + 0.5));
        Log.d(activity.tag, "count:" + count);
        // A new adapter is built with the activity and its context and set on the grid on each
        // successful answer.
        activity.amountAdapter = new RechargeAmountAdapter(activity, activity.context);
        activity.rechargeGrid.setAdapter(activity.amountAdapter);
    }
}
