package com.obbetia.qingke.view;

import android.support.v4.view.ViewPager;

/**
 * Disables the child views when the outside view is scrolling.
 */
class ChildrenEnablingListener extends SimplePageListener {
    final CustomViewAbove view;

    ChildrenEnablingListener(CustomViewAbove view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With no holder there are no children to toggle.
        if (view.childrenHolder == null) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                view.childrenHolder.setChildrenEnabled(true);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                view.childrenHolder.setChildrenEnabled(false);
                break;
            // Settling still scrolls, so children stay disabled until idle.
            case ViewPager.SCROLL_STATE_SETTLING:
                view.childrenHolder.setChildrenEnabled(false);
                break;
        }
    }
}
