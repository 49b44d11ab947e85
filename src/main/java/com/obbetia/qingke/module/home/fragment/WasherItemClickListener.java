/*
 * Decides what tapping a washer row does from the washer's run_state map: lock it, open
 * HitchActivity, open WashControlActivity, or show a notice. Lock requests go through
 * fragment.requestLockWasher, whose reply LockWasherCallback handles using the pendingWasherId
 * stored here first.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;
import com.obbetia.qingke.module.washing.activity.WashControlActivity;
import com.obbetia.qingke.utils.ToastUtils;

import java.util.Map;

class WasherItemClickListener implements AdapterView.OnItemClickListener {
    final WasherFragment fragment;

    WasherItemClickListener(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 has no washer entry; position 1 reads element 0 of washerInfoList, hence the
        // position - 1 offset.
        if (position != 0) {
            UserWasherInfoResp.WasherInfoRespDetail detail = fragment.washerInfoList.get(position - 1);
            Map<String, Object> runState = detail.run_state;
            // The map must hold the show code as a Double, which is cast and then truncated, so
            // 4.0 becomes 4; a missing key would throw here.
            int showCode = ((Double) runState.get("ws_show_code")).intValue();
            Logger.debugTagged("MyWasherAdapter", "click2: " + detail.washer_id);
            fragment.pendingWasherId = detail.washer_id;
            if (showCode == 1) {
                // Only code 1 shows the loading view before locking; code 3 below locks without
                // it, though LockWasherCallback hides loading in both cases.
                fragment.showLoading();
                fragment.requestLockWasher(fragment.pendingWasherId);
            } else {
                // is_myself must be present, since the Boolean is unboxed; codes 2 to 5 act only
                // on the user's own washer.
                if ((Boolean) runState.get("is_myself")) {
                    if (showCode == 2) {
                        ToastUtils.showShort(fragment.activity, 2131100057);
                        Intent intent = new Intent(fragment.activity, HitchActivity.class);
                        fragment.activity.startActivity(intent);
                    } else if (showCode == 3) {
                        fragment.requestLockWasher(fragment.pendingWasherId);
                    } else if (showCode == 4 || showCode == 5) {
                        Intent controlIntent = new Intent(fragment.activity, WashControlActivity.class);
                        controlIntent.putExtra("washer_id", fragment.pendingWasherId);
                        fragment.activity.startActivity(controlIntent);
                    }
                }
                // Codes 6 and 7 show their notice whether or not the washer is the user's.
                if (showCode == 6) {
                    ToastUtils.showShort(fragment.activity, 2131100131);
                } else if (showCode == 7) {
                    ToastUtils.showShort(fragment.activity, 2131100133);
                }
            }
        }
    }
}
