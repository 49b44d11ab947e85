/*
 * Click handler that only dismisses the owning action sheet's dialog.
 */
package com.obbetia.qingke.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ActionSheetDialog owner;

    DismissClickListener(ActionSheetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
