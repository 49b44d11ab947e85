package com.obbetia.qingke.view;

/**
 * No-op base, so subclasses override only the callbacks they need.
 */
public class SimplePageListener implements PageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int x) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
