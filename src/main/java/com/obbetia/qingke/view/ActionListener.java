/*
 * Callback with no arguments; SlidingMenuPageListener calls it on scroll-state changes.
 */
package com.obbetia.qingke.view;

public interface ActionListener {
    public void onAction();
}
