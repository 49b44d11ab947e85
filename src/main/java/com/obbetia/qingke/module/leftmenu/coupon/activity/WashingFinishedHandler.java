/*
 * On any message, shows a notice that washing has finished; it cannot be dismissed without
 * pressing confirm, which runs FinishScreenListener built with this handler.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.os.Handler;
import android.os.Message;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * Because it is built with no looper argument, it delivers messages on the thread that created it,
 * and the dialog needs that thread to be the UI thread.
 */
class WashingFinishedHandler extends Handler {

    final CouponSelectActivity activity;

    WashingFinishedHandler(CouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
		// The sheet opens on whatever activity is on top and cannot be cancelled; the confirm
		// button is the only way out. The message content is ignored.
		new SheetDialogBuilder(AppManager.getInstance().getTopActivity()).build().setCancelable(false).setMessage(R.string.washing_finished).setPositiveButton(R.string.confirm, new FinishScreenListener(this)).show();
    }
}
