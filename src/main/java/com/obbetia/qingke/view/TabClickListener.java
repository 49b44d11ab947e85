package com.obbetia.qingke.view;

import android.view.View;

/**
 * If touch event hits on tab, scroll contents to the corresponding page.
 */
class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStripView view;
    final int position;

    TabClickListener(PagerSlidingTabStripView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only changes the pager's page; the strip itself is not touched here.
        view.pager.setCurrentItem(position);
    }
}
