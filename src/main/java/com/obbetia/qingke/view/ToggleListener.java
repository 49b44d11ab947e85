/*
 * Receives the switch that toggled and its new checked state.
 */
package com.obbetia.qingke.view;

public interface ToggleListener {
    void onToggle(WiperSwitch icon, boolean checked);
}
