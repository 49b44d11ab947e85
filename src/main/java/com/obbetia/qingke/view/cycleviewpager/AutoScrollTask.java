/*
 * Timer body posted on CycleViewPager's autoHandler. It stops when the host activity is gone or
 * finishing, or when autoScroll is off. Otherwise it asks the handler either to turn a page or
 * only to wait again.
 */
package com.obbetia.qingke.view.cycleviewpager;

class AutoScrollTask implements Runnable {

    final CycleViewPager pager;

    AutoScrollTask(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.getActivity() == null)
            return;
        if (pager.getActivity().isFinishing())
            return;
        if (!pager.autoScroll)
            return;
        // A page turns only if the last touch or turn is more than intervalMSecond minus 500 ms
        // old. With 5000 that means more than 4500 ms, which leaves slack for timer delay.
        if ((System.currentTimeMillis() - pager.lastTouchTime > pager.intervalMSecond - 500)) {
            pager.autoHandler.sendEmptyMessage(pager.MSG_SCROLL);
        } else {
            pager.autoHandler.sendEmptyMessage(pager.MSG_RESUME);
        }
    }
}
