/*
 * Empty implementations of both callbacks, so subclasses such as ChildrenEnablingListener override
 * only the one they need.
 */
package com.obbetia.qingke.view;

public class SimplePageListener implements PageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
