/*
 * Ticks once a second on BindMobileActivity's handler, showing countdown on countdownButton
 * through the format string text. At zero it re-enables the button with its default label,
 * background and colour.
 */
package com.obbetia.qingke.module.login.activity;

import com.obbetia.qingke.R;

class CaptchaCountdownTask implements Runnable {

    final BindMobileActivity activity;
    final String            text;

    CaptchaCountdownTask(BindMobileActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Decrements before testing, so countdown must start at 1 or more; from 0 it goes negative
        // and keeps rescheduling.
        activity.countdown--;
        if (activity.countdown != 0) {
            activity.countdownButton.setText(String.format(text, activity.countdown));
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.countdownButton.setEnabled(true);
            activity.countdownButton.setText(R.string.login_captcha_text);
            activity.countdownButton.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.cornor_style_transparent));
            activity.countdownButton.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

}
