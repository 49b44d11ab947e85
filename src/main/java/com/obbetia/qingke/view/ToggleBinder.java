/*
 * Passes each switch toggle to the owner's checkListener, dropping the switch itself;
 * checkListener must be set before any toggle.
 */
package com.obbetia.qingke.view;

class ToggleBinder implements ToggleListener {
    final MoreItemViewImageToggle owner;

    ToggleBinder(MoreItemViewImageToggle owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(WiperSwitch icon, boolean checked) {
        owner.checkListener.onCheckChanged(checked);
    }
}
