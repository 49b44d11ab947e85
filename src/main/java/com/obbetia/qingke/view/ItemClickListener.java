/*
 * Ties one action-sheet item's fixed position to its click. The callback receives that position
 * first, and then the sheet's dialog is dismissed, so each item needs its own instance.
 */
package com.obbetia.qingke.view;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ActionSheetDialog owner;

    final ItemSelectedListener callback;

    final int position;

    ItemClickListener(ActionSheetDialog owner, ItemSelectedListener callback, int position) {
        this.owner = owner;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemSelected(position);
        owner.dialog.dismiss();
    }
}
