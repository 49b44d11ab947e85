/*
 * Click listener whose onClick does nothing; it serves as the update dialog's skip button.
 */
package com.obbetia.qingke.app;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    public void onClick(View view) {
    }
}
