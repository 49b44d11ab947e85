/*
 * Wraps a click listener so the caller's handler runs first and then the share dialog closes; the
 * wrapped listener must be non-null.
 */
package com.obbetia.qingke.view;

import android.view.View;

final class DismissingClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    final View.OnClickListener listener;

    DismissingClickListener(ShareDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dialog.dialog.dismiss();
    }
}
