/*
 * Applies the collect-node list response to WasherFragment by writing straight into its
 * package-visible fields. It marks the list as loaded and, during a refresh, schedules the refresh
 * stop once the washer-info response has also arrived. Then it either replaces the shown nodes and
 * toggles the empty, nearby and list layouts, or keeps the current rows and shows a message.
 */
package com.obbetia.qingke.module.home.fragment;

import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.CollectNodeListResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class CollectNodeListCallback implements ResponseCallback<CollectNodeListResp> {
    final WasherFragment fragment;

    CollectNodeListCallback(WasherFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseInfo info, final CollectNodeListResp resp) {
        // Whichever of this callback and UserWasherInfoCallback runs second sees both flags set
        // and posts refreshStopTask, so the stop waits for both lists.
        fragment.hasCollectLoaded = true;
        if (fragment.hasWasherLoaded && fragment.refreshing) {
            fragment.handler.postDelayed(fragment.refreshStopTask, fragment.computeRemainingDelay());
        }

        if (info.code == 0 && resp != null) {
            if (resp.code == 0) {
                Logger.debugTagged("WasherFragment", "ParseDataTask2. " + resp.code + "cao, " + resp.msg);
                fragment.loadingLayout.setVisibility(View.GONE);
                // This empties the previous response's list before the field is pointed at the new
                // one; the adapter is fed collectNodeItems, not this list.
                fragment.collectNodeList.clear();
                fragment.collectNodeList = resp.data;
                if (fragment.collectNodeList.size() == 0) {
                    fragment.washerListLayout.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.nearbyLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.washerListLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.nearbyLayout.setVisibility(View.GONE);
                }


                // collectNodeItems is refilled in place, which keeps the same list object the
                // adapter was given in bindViews, and is then passed to the adapter again.
                fragment.collectNodeItems.clear();

                fragment.collectNodeItems.addAll(fragment.collectNodeList);

                fragment.collectNodeAdapter.setItems(fragment.collectNodeItems);
                fragment.collectNodeAdapter.notifyDataSetChanged();

            } else {
                // On an error the current rows stay. Only when none are shown does the loading
                // layout come back, and showEmptyState turns it into the empty state if the washer
                // list is empty too.
                if (0 == fragment.collectNodeItems.size()) {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.nearbyLayout.setVisibility(View.GONE);
                    fragment.showEmptyState();
                }

                // Code 403001 raises the login dialog, 403004 shows no_node_collect, and any other
                // code shows no_any_node.
                if (403001 == resp.code) {
                    AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.pls_login), fragment.activity);
                } else if (403004 == resp.code) {
                    ToastUtils.showShort(R.string.no_node_collect);
                } else {
                    ToastUtils.showShort(R.string.no_any_node);
                }
            }
        } else {

            // A transport failure or a missing body takes the same fallback, with a loading_fail
            // toast.
            if (0 == fragment.collectNodeItems.size()) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.nearbyLayout.setVisibility(View.GONE);
                fragment.showEmptyState();
            }

            ToastUtils.showShort(R.string.loading_fail);
        }
    }
}
