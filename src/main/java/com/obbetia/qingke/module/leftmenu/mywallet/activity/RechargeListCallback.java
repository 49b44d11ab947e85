/*
 * Handles the recharge item query. It hides the loading icon whatever the outcome, and on a
 * non-empty item list it stores the items on the activity and binds a new RechargeAdapter to the
 * grid. Errors show no toast.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryRechargeResp;

class RechargeListCallback implements ResponseCallback<QueryRechargeResp> {
    final MyWalletActivity activity;

    RechargeListCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, QueryRechargeResp response) {
        Log.d(activity.tag,
                "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        activity.loadingIcon.setVisibility(View.GONE);
        if (info.code == 0 && response != null) {
            // An answer without items leaves the grid empty.
            if (response.code == 0 && response.items != null && !response.items.isEmpty()) {
                activity.rechargeItems = response.items;
                Log.d(activity.tag, "count:" + activity.rechargeItems.get(0).title);
                // The count is only logged: it is the item count divided by three, plus one, so
                // both 6 and 7 items give 3.
                int count = activity.rechargeItems.size() / 3 + 1;
                Log.d(activity.tag, "count:" + count);
                // A fresh adapter is built on each answer instead of updating the old one.
                activity.rechargeAdapter = new RechargeAdapter(activity, activity.context);
                activity.rechargeGrid.setAdapter(activity.rechargeAdapter);
            }
        }
    }
}
