/*
 * Declares one callback, refreshWashControl, that an implementer runs when asked.
 */
package com.obbetia.qingke.module.home.listener;

public interface HomeActivityCallback {
    void refreshWashControl();
}
