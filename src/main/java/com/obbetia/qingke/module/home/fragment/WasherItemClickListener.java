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

/**
 * Maps a tap on a washer row to an action chosen by the washer's ws_show_code and whether the user
 * holds it.
 */
class WasherItemClickListener implements AdapterView.OnItemClickListener {
    final WasherFragment fragment;

    WasherItemClickListener(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 has no washer entry; position 1 reads element 0 of washerInfoList, hence the
        // i - 1 offset.
        if (i != 0) {
            UserWasherInfoResp.WasherInfoRespDetail washerinforespdetail = fragment.washerInfoList.get(i - 1);
            Map<String, Object> map = washerinforespdetail.run_state;
            // run_state must contain ws_show_code as a Double and is_myself as a Boolean, or the
            // casts and unboxing throw.
            int j = ((Double) map.get("ws_show_code")).intValue();
            Logger.debugTagged("MyWasherAdapter", (new StringBuilder()).append("click2: ").append(washerinforespdetail.washer_id).toString());
            // Stored before the request because LockWasherCallback reads pendingWasherId when the
            // lock succeeds.
            fragment.pendingWasherId = washerinforespdetail.washer_id;
            // Code 1 locks for any user; codes 2 to 5 act only when is_myself is true.
            if (j == 1) {
                fragment.showLoading();
                fragment.requestLockWasher(fragment.pendingWasherId);
            } else {
                if (((Boolean) map.get("is_myself")).booleanValue()) {
                    if (j == 2) {
                        ToastUtils.showShort(fragment.activity, 2131100057);
                        Intent intent = new Intent(fragment.activity, HitchActivity.class);
                        fragment.activity.startActivity(intent);
                    } else if (j == 3) {
                        fragment.requestLockWasher(fragment.pendingWasherId);
                    } else if (j == 4 || j == 5) {
                        Intent intent1 = new Intent(fragment.activity, WashControlActivity.class);
                        intent1.putExtra("washer_id", fragment.pendingWasherId);
                        fragment.activity.startActivity(intent1);
                    }
                }
                // Codes 6 and 7 show their messages whether or not the washer is the user's.
                if (j == 6) {
                    ToastUtils.showShort(fragment.activity, 2131100131);
                } else if (j == 7) {
                    ToastUtils.showShort(fragment.activity, 2131100133);
                }
            }
        }
    }
}
