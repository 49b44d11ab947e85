package com.obbetia.qingke.view;

/**
 * Callback for the confirm action
 */
public interface ConfirmListener {
    /**
     * Takes no arguments; implementations get no dialog state.
     */
    void onConfirm();
}
