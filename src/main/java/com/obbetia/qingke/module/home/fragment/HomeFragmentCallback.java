package com.obbetia.qingke.module.home.fragment;

/**
 * What the title bar's left (menu) and right (messages) buttons ask of the host.
 */
public interface HomeFragmentCallback {
    void openMenu();

    void openMessageCenter();
}
