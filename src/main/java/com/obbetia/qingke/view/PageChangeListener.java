/*
 * Page-scroll callbacks; SimplePageListener supplies empty defaults for both of them.
 */
package com.obbetia.qingke.view;

public interface PageChangeListener {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageScrollStateChanged(int state);
}
