/*
 * Listener for the OK button on the upgrade-failure sheet built by showErrorDialog.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {

    }
}
