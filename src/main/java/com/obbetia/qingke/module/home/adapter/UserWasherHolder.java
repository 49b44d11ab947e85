/*
 * Row view cache for UserWasherAdapter. The constructor looks up the row views and sets the
 * divider from the position. bind fills the washer id, address and feature icon from a
 * WasherInfoRespDetail, then reads run_state and passes its codes and message to the adapter's
 * bindWasherState.
 */
package com.obbetia.qingke.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.UserWasherInfoResp.WasherFeature;
import com.obbetia.qingke.data.UserWasherInfoResp.WasherInfoRespDetail;

import java.util.List;
import java.util.Map;

class UserWasherHolder {
    final UserWasherAdapter adapter;

    public RelativeLayout layout;
    public ImageView stateIcon;
    public ImageView featureIcon;
    public TextView washerIdView;
    public TextView statusView;
    public TextView addrView;
    public View divider;

    public UserWasherHolder(UserWasherAdapter adapter, View view, int position) {
        this.adapter = adapter;
        layout      = (RelativeLayout)view.findViewById(R.id.rl_user_items_root);
        stateIcon   = (ImageView) view.findViewById(R.id.iv_user_status);
        featureIcon = (ImageView) view.findViewById(R.id.iv_user_feature);
        washerIdView = (TextView) view.findViewById(R.id.tv_user_washer_id);
        statusView  = (TextView) view.findViewById(R.id.tv_user_status_text);
        addrView    = (TextView) view.findViewById(R.id.tv_user_items_addr);
        divider     = view.findViewById(R.id.user_washer_divider);

        // Only the last position hides the divider. This is decided here from the position at
        // creation, and bind does not change it.
        if(position == adapter.washers.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void bind(WasherInfoRespDetail detail, UserWasherHolder holder) {
        washerIdView.setText(detail.washer_id);
        addrView.setText(detail.addr_detail);
        // 有feature_id为1的特性时显示特性图标
        List<WasherFeature> list = detail.features;
        if(list == null || list.size() == 0) {
            holder.featureIcon.setVisibility(View.INVISIBLE);
        } else {
            // The flag lives on the adapter and is reset here for each row before the scan, so a
            // match from a previous row does not carry over.
            adapter.hasFeature = false;
            for(WasherFeature feature : list) {
                if(feature.feature_id == 1) {
                    adapter.hasFeature = true;
                }
            }

            if(adapter.hasFeature) {
                holder.featureIcon.setVisibility(View.VISIBLE);
            } else {
                holder.featureIcon.setVisibility(View.INVISIBLE);
            }
        }

        // 根据showCode和isMyself值显示洗衣机状态
        Map<String, Object> further_info = detail.run_state;
        // run_state values are expected as Double for the codes and non-null for the message, so a
        // missing key throws here. A code of 1.0 gives showCode 1.
        int showCode = ((Double) further_info.get("ws_show_code")).intValue();
        String msg = further_info.get("ws_show_msg").toString();

        int wsStatusCode = ((Double) further_info.get("work_status_code")).intValue();

        // The whole map is passed along as well, and bindWasherState reads is_myself from it.
        adapter.bindWasherState(showCode, wsStatusCode, msg, statusView, stateIcon, further_info);
    }
}
