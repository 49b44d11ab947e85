/*
 * Each run lowers the activity's countdownSeconds by one. It then either shows the new value on
 * the send-code button or, at zero, restores the button. Because it posts itself back to the
 * activity's handler, a single post starts a chain that stops by itself.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import com.obbetia.qingke.R;

/**
 * One-second tick for ModifyPhoneNum's captcha timer. template receives the seconds remaining.
 */
class CountdownRunnable implements Runnable {

    final ModifyPhoneNum activity;
    final String template;

    CountdownRunnable(ModifyPhoneNum activity, String template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void run() {
        // The count is lowered before the check; starting from 60, the button shows 59 first, and
        // the 60th run resets it.
        activity.countdownSeconds--;
        // Reschedules itself until the count reaches 0, then enables the button again with its
        // first label, background and colour.
        if (activity.countdownSeconds > 0) {
            activity.sendCodeButton.setText(String.format(template, activity.countdownSeconds));
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(R.string.login_captcha_text);
            activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.cornor_style_transparent));
            activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }
}
