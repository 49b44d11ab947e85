/*
 * Callback with no arguments that signals a dismiss event.
 */
package com.obbetia.qingke.view;

public interface DismissListener {
    void onDismiss();
}
