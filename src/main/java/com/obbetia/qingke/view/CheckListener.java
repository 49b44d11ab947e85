package com.obbetia.qingke.view;

/**
 * The callback interface for handling check change event.
 */
public interface CheckListener {
    /**
     * Gets the new checked state.
     */
    void onCheckChanged(boolean checked);
}
