/*
 * Opens WashControlActivity when the wash progress header is tapped, passing the washer id
 * currently held by the fragment's progress view as the washer_id extra.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.washing.activity.WashControlActivity;

class WashProgressClickListener implements View.OnClickListener {
    final WasherFragment fragment;

    WashProgressClickListener(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, WashControlActivity.class);
        intent.putExtra("washer_id", fragment.progressView.getWashId());
        fragment.activity.startActivity(intent);
    }
}
