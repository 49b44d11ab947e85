/*
 * Click listener that does nothing; the recharge-success dialog uses it as its cancel action.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    EmptyClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        //no response.
    }
}
