/*
 * Wraps a positive-button listener: the caller's listener runs first, then the dialog closes if
 * the builder's dismissOnClick is true at click time.
 */
package com.obbetia.qingke.view;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final SheetDialogBuilder owner;
    
    final View.OnClickListener listener;

    PositiveClickListener(SheetDialogBuilder owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        if (owner.dismissOnClick) {
            owner.dialog.dismiss();
        }
    }
}
