package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.view.View;

/**
 * Callback for a long press on a card row, with the pressed view and position.
 */
public interface ItemLongClickListener {
    public void onItemLongClick(View view, int position);
}
