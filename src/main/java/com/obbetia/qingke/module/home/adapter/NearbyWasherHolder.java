/*
 * Row view cache for NearbyWasherAdapter. It finds the row's text views and sets the divider once
 * from the view type. In bind it copies room name, address and counts from either of two response
 * item types into the adapter's shared fields, then writes them to the views.
 */
package com.obbetia.qingke.module.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.CollectNodeListResp.CollectNodeListDetials;
import com.obbetia.qingke.data.NearbyResp.NearbyWasherInfoRespDetail;

class NearbyWasherHolder {
    final NearbyWasherAdapter adapter;
    public TextView roomNameView;
    public TextView addressView;
    public TextView idleView;
    public TextView allView;

    public NearbyWasherHolder(NearbyWasherAdapter adapter, View view, int type) {
        this.adapter = adapter;
        roomNameView = (TextView) view.findViewById(R.id.tv_nearby_room_name);
        addressView = (TextView) view.findViewById(R.id.tv_addr);
        idleView = (TextView) view.findViewById(R.id.tv_nearby_idle_count);
        allView = (TextView) view.findViewById(R.id.tv_nearby_all_count);
        // The divider is kept in the adapter's field, so that field points to the divider of the
        // most recently created row.
        adapter.divider = view.findViewById(R.id.divider);
        // Only type 2, the last of several rows, hides the divider; every other type shows it.
        switch (type) {
            case 0:
                adapter.divider.setVisibility(View.VISIBLE);
                break;
            case 1:
                adapter.divider.setVisibility(View.VISIBLE);
                break;
            case 2:
                adapter.divider.setVisibility(View.GONE);
                break;
            case 3:
                adapter.divider.setVisibility(View.VISIBLE);
                break;
            default:
                adapter.divider.setVisibility(View.VISIBLE);
                break;
        }
    }

    final void bind(Object detail) {
        // Any other item type copies nothing, so the row shows the values left by the previous
        // bind.
        if(detail instanceof CollectNodeListDetials) {
            CollectNodeListDetials node = (CollectNodeListDetials) detail;
            adapter.allCount = node.all;
            adapter.idleCount = node.idle;
            adapter.address = node.addr;
            adapter.roomName = node.room_name;
            adapter.roomId = node.room_id;
        } else if(detail instanceof NearbyWasherInfoRespDetail) {
            NearbyWasherInfoRespDetail nearby = (NearbyWasherInfoRespDetail) detail;
            adapter.allCount = nearby.all;
            adapter.idleCount = nearby.idle;
            adapter.address = nearby.addr_detail;
            adapter.roomName = nearby.name;
            adapter.roomId = nearby.room_id;
        }
        roomNameView.setText(adapter.roomName);
        addressView.setText(adapter.address);
        // Both counts use the same format string, each filled with one int. For example, 3 idle
        // and 8 in all fill it with 3 and with 8.
        String message = adapter.context.getString(R.string.state_idle_1);
        idleView.setText(String.format(message, adapter.idleCount));
        allView.setText(String.format(message, adapter.allCount));
    }
}
