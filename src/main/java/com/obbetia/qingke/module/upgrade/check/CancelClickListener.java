/*
 * Click listener that UpgradeResponseHandler.showUpdateDialog attaches to the update sheet's
 * negative button, keeping a reference to that handler.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final UpgradeResponseHandler handler;
    CancelClickListener(UpgradeResponseHandler handler){
        this.handler = handler;
    }
    @Override
    public void onClick(View v) {

    }
}
