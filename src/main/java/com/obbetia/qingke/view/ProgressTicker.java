package com.obbetia.qingke.view;

import android.util.Log;

class ProgressTicker implements Runnable {
    final WashingProgressView view;

    ProgressTicker(WashingProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.progress < 100 && view.running) {
            view.progress += 1;
        }
        // Once completed, progress is pinned to 108 and nothing is posted again, which ends the
        // loop; so does a stop with a second or less left.
        if(view.completed){
            view.progress = 108;
            view.setProgressWidth(108);
        }else{
            view.setProgressWidth(view.progress);
            // Spreads the remaining seconds over the steps left to 108, e.g. remainTime 30 at
            // progress 48 gives 30000/60 = 500 ms.
            int rate = (view.remainTime*1000)/(108-view.progress);
            Log.d("WashingProgressView", "washRemainTime=="+view.remainTime );
            Log.d("WashingProgressView", "rate==" + rate
                    + ",mProgress==" + view.progress);
            // With a second or less left the ticker stops and posts no more (a remaining time of
            // 0 would give a rate of 0 and re-post at once for ever).
            if(view.remainTime<=1){
                view.stop();
                return;
            }
            view.handler.postDelayed(this, rate);
        }
    }
}
