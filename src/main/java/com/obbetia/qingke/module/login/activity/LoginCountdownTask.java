/*
 * Ticks once a second on LoginActivity's handler, showing countdownSeconds on the captcha text
 * until it reaches zero or countdownStopped is set. It then clears the flag and restores the
 * enabled, black captcha label.
 */
package com.obbetia.qingke.module.login.activity;

import com.obbetia.qingke.R;

class LoginCountdownTask implements Runnable{
	final LoginActivity activity;
	
	LoginCountdownTask( LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.countdownSeconds--;
		if(activity.countdownSeconds != 0 && !activity.countdownStopped){
			activity.captchaText.setText(activity.countdownSeconds + "s");
			activity.handler.postDelayed( this, 1000);
		}else{
			activity.countdownStopped = false;
			activity.captchaText.setEnabled(true);
			activity.captchaText.setText(R.string.login_captcha_text);
			activity.captchaText.setTextColor(activity.getResources().getColor(R.color.black));
		}
	}
}
