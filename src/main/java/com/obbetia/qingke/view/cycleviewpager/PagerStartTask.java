/*
 * Deferred start posted from onCreateView. It calls showPages with the current images and
 * listener, starting at position 0.
 */
package com.obbetia.qingke.view.cycleviewpager;

class PagerStartTask implements Runnable {

    final CycleViewPager pager;

    PagerStartTask(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.showPages(pager.images, pager.pageClickListener, 0);
    }
}
