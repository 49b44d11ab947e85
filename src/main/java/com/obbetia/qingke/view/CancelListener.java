package com.obbetia.qingke.view;

/**
 * Callback for the cancel action
 */
public interface CancelListener {
    /**
     * Takes no arguments; implementations get no dialog state.
     */
    void onCancel();
}
