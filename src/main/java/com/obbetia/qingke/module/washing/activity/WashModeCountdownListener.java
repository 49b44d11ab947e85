package com.obbetia.qingke.module.washing.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.StateListener;

/**
 * Countdown for the wash-mode screen. Each onTick step decrements lockTime on the bar, and onTimeUp
 * shows the time-out toast and closes the screen.
 */
class WashModeCountdownListener implements StateListener {
	final ChooseWashModeActivity activity;
	
	WashModeCountdownListener(ChooseWashModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeUp() {
		ToastUtils.showShort(R.string.wash_control_qrcode_time_out);
		activity.progressBar.setProgress(0);
		activity.finish();
	}

	@Override
	public void onTick() {
		activity.lockTime--;
		activity.progressBar.setProgress(activity.lockTime);
	}
}
