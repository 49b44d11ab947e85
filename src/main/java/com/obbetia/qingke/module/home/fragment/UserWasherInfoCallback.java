/*
 * Applies the user's washer-list response to WasherFragment. It marks the list as loaded and
 * schedules the refresh stop once CollectNodeListCallback has also answered. On success it swaps
 * in the new washers and toggles the bind prompt; errors change nothing on screen.
 */
package com.obbetia.qingke.module.home.fragment;

import android.view.View;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.module.Log.core.Logger;

class UserWasherInfoCallback implements ResponseCallback<UserWasherInfoResp> {
    final WasherFragment fragment;

    UserWasherInfoCallback(WasherFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseInfo info, final UserWasherInfoResp resp) {
        Logger.debugTagged("WasherFragment", "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        fragment.hasWasherLoaded = true;

        if (fragment.hasCollectLoaded && fragment.refreshing) {
            fragment.handler.postDelayed(fragment.refreshStopTask, fragment.computeRemainingDelay());
        }

        if (info.code == 0 && resp!=null) {

            if (resp.code == 0) {
                fragment.washerInfoList.clear();
                // The adapter is handed this new list object below.
                fragment.washerInfoList = resp.items;
                if (resp.items.size()==0) {
                    fragment.bindLayout.setVisibility(View.VISIBLE);
                }  else {
                    fragment.bindLayout.setVisibility(View.GONE);
                    // loadingLayout is hidden only while nearbyLayout is GONE, which
                    // CollectNodeListCallback sets when nodes exist; otherwise it is left as it
                    // is.
                    if (fragment.nearbyLayout.getVisibility() == View.GONE) {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                }

                fragment.washerAdapter.setWashers(fragment.washerInfoList);
                fragment.washerAdapter.notifyDataSetChanged();
            }
        }
    }
}
