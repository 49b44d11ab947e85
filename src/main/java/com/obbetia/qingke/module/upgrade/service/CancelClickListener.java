/*
 * Cancel-button handler for the install dialog shown by AlertDialogReceiver; a click runs no code
 * of its own.
 */
package com.obbetia.qingke.module.upgrade.service;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AlertDialogReceiver receiver;

    CancelClickListener(AlertDialogReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(View view) {
    }
}
