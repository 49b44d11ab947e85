/*
 * Supplies the width of the tab at the given position.
 */
package com.obbetia.qingke.view;

public interface TabWidthProvider {

    public int getTabWidth(int position);

}
