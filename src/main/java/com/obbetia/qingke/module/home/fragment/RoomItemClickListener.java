/*
 * Opens ChooseWasherActivity for the tapped entry of the fragment's collectNodeList, passing its
 * room_id, room_name and id with a fixed tyep_id of 1 in one Bundle.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.home.activity.ChooseWasherActivity;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final WasherFragment fragment;

    RoomItemClickListener(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.errorTagged("--------------------", position + "");
        Intent intent = new Intent(fragment.activity, ChooseWasherActivity.class);
        Bundle bundle = new Bundle();
        // Here the adapter position is used directly as the list index, with no header offset, so
        // collectNodeList must match the adapter's rows one to one.
        bundle.putString("room_id", fragment.collectNodeList.get(position).room_id);
        bundle.putString("room_name", fragment.collectNodeList.get(position).room_name);
        bundle.putInt("tyep_id", 1);
        bundle.putInt("id", fragment.collectNodeList.get(position).id);
        intent.putExtras(bundle);
        fragment.activity.startActivity(intent);
    }
}
