/*
 * Click handler set on each page view. It forwards the tap with the fragment's currentPosition,
 * which in loop mode counts from 1 for the first real page.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;

    PageClickListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.pager.pageClickListener.onPageClick(adapter.pager.currentPosition, v);
    }
}
