/*
 * Turns page scroll states into the menu's callbacks. State 0 calls openListener and state 1 calls
 * closeListener. Any other state does nothing, and a listener that is null is skipped.
 */
package com.obbetia.qingke.view;

class SlidingMenuPageListener implements PageChangeListener {
    final SlidingMenu menu;

    SlidingMenuPageListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0 && menu.openListener != null) {
            menu.openListener.onAction();
        } else if (state == 1 && menu.closeListener != null) {
            menu.closeListener.onAction();
        }
    }
}
