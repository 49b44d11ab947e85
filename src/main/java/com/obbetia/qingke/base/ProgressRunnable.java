/*
 * Moves progressBar forward as simulated progress, treating 1000 as full the way hideProgress
 * does. It holds at 950 and keeps posting itself until the bar is hidden.
 */
package com.obbetia.qingke.base;

import android.view.View;

class ProgressRunnable implements Runnable {
    final BaseWebViewActivity activity;

    ProgressRunnable(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int progress = activity.progressBar.getProgress();
        int step = 10;
        // lastProgress is WebView progress on a 0 to 100 scale, so multiplying by 10 matches the
        // bar. For example, with lastProgress 30 the bar creeps by 2 once it is past 300 and moves
        // by 10 while it is behind that.
        if (progress > activity.lastProgress * 10) {
            step = 2;
        }
        boolean finished = false;
        if ((progress + step >= 950) && (activity.progressBar.getVisibility() == View.VISIBLE)) {
            finished = true;
            activity.progressBar.setProgress(950);
        } else {
            activity.progressBar.incrementProgressBy(step);
        }
        boolean visible = activity.progressBar.getVisibility() == View.VISIBLE;
        if (visible && progress < 1000) {
            if (finished) {
                activity.handler.postDelayed(this, 200);
            } else {
                activity.handler.postDelayed(this, 10);
            }
        }
    }
}
