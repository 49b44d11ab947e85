/*
 * Per-row view cache for ChooseWasherAdapter. getView fills these fields from the row layout once,
 * stores the holder as the row's tag and reuses it when the row is recycled.
 */
package com.obbetia.qingke.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChooseWasherHolder {
    public ImageView iconView;
    public TextView washerIdView;
    public TextView addrView;
    public TextView statusView;
    public View rowView;
    public RelativeLayout backgroundLayout;
    public ImageView featureView;
    final ChooseWasherAdapter adapter;

    ChooseWasherHolder(ChooseWasherAdapter adapter) {
        this.adapter = adapter;
    }
}
