package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.view.View;

/**
 * Callback for a button tap in a card row, given the row position.
 */
public interface ItemButtonListener {
    public void onButtonClick(View view, int position);
}
