/*
 * Keeps the tab strip in step with its ViewPager. Scroll events move and redraw the strip, an idle
 * state snaps it to the current page, and a selection restyles the tabs. Each event is then
 * forwarded to the view's pageListener when one is set.
 */
package com.obbetia.qingke.view;

import android.support.v4.view.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStripView view;

    TabPageListener(PagerSlidingTabStripView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        view.currentPosition = position;
        view.positionOffset = positionOffset;

        // The pixel offset is the scroll fraction times the width of the tab at that position; for
        // example, 0.5 over a 200-pixel tab gives 100.
        view.scrollToTab(position, (int) (positionOffset * view.tabsContainer.getChildAt(position).getWidth()));

        view.invalidate();

        if (view.pageListener != null) {
            view.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // On idle the offset is reset to 0, so the strip rests exactly on the current tab.
            view.scrollToTab(view.pager.getCurrentItem(), 0);
        }

        if (view.pageListener != null) {
            view.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        view.selectedPosition = position;
        // The selected position is stored before restyling so that updateTabStyles sees the new
        // selection.
        view.updateTabStyles();
        if (view.pageListener != null) {
            view.pageListener.onPageSelected(position);
        }
    }
}
