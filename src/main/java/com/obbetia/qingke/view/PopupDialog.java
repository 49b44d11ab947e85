/*
 * Holds one frameless Dialog together with an integer priority that starts at 0. dismiss() drops
 * the dialog, so a second dismiss does nothing and a later show() throws NullPointerException.
 */
package com.obbetia.qingke.view;

import android.app.Dialog;
import android.content.Context;

import com.obbetia.qingke.R;

/**
 * A frameless popup with a priority, for DialogManager: the caller fills getDialog(). Once
 * dismissed, getDialog() is null.
 */
public class PopupDialog {

    private Dialog dialog;
    private int priority;

    public PopupDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog_noframe);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
