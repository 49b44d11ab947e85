/*
 * Dialog button listener that ends IcBindActivity with result code 3 and then dismisses the
 * dialog. IcManageActivity starts that screen with request code 2 through CardItemClickListener.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.content.DialogInterface;

class BindDismissListener implements DialogInterface.OnClickListener{
    final IcBindActivity activity;

    BindDismissListener(IcBindActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.setResult(3);
        activity.finish();
        dialogInterface.dismiss();
    }
}
