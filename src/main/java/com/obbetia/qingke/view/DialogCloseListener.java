/*
 * Click handler that dismisses the builder's dialog, reading the field at click time; used for the
 * default button.
 */
package com.obbetia.qingke.view;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final SheetDialogBuilder owner;

    DialogCloseListener(SheetDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
