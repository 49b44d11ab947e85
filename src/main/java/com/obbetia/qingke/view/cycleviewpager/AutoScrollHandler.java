/*
 * Turns the carousel one page per message. AutoScrollTask picks MSG_SCROLL or MSG_RESUME, and this
 * handler acts on that choice. It then reposts the task after intervalMSecond so the cycle keeps
 * running. It reads and writes CycleViewPager's fields directly.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.content.Context;
import android.os.Message;

class AutoScrollHandler extends PagerHandler {

    final CycleViewPager pager;

    AutoScrollHandler(CycleViewPager pager, Context context) {
        super(context);
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both branches need a non-empty list. With no images the page does not move and the task
        // is not reposted, so the cycle stops.
        if (msg.what == pager.MSG_SCROLL && pager.images.size() != 0) {
            // While a finger is dragging, the page is left alone, but the task is still
            // rescheduled below.
            if (!pager.touching) {
                int pastEnd = pager.images.size() + 1;
                // The next position wraps around the list: with 5 entries and currentPosition 4,
                // (4 + 1) % 5 gives 0.
                int position = (pager.currentPosition + 1) % pager.images.size();

                pager.viewPager.setCurrentItem(position, true);
                if (position == pastEnd) {
                    pager.viewPager.setCurrentItem(1, false);
                }
            }

            // Stamping the time here makes AutoScrollTask treat the next run as a full interval
            // after this turn.
            pager.lastTouchTime = System.currentTimeMillis();
            // Removing first keeps at most one task pending, so repeated messages do not stack up
            // extra turns.
            pager.autoHandler.removeCallbacks(pager.autoScrollTask);
            pager.autoHandler.postDelayed(pager.autoScrollTask, pager.intervalMSecond);

        } else if (msg.what == pager.MSG_RESUME && pager.images.size() != 0) {
            pager.autoHandler.removeCallbacks(pager.autoScrollTask);
            pager.autoHandler.postDelayed(pager.autoScrollTask, pager.intervalMSecond);
        }
    }
}
