/*
 * Runs once after the first layout pass. It unregisters itself, copies the pager's current item
 * into the strip, and scrolls to that tab with no offset, so the strip starts on the page the
 * pager shows.
 */
package com.obbetia.qingke.view;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStripView view;

    InitialLayoutListener(PagerSlidingTabStripView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Fix the position initially.
        view.currentPosition = view.pager.getCurrentItem();
        view.scrollToTab(view.currentPosition, 0);
    }
}
