package com.obbetia.qingke.module.home.fragment;

/**
 * Hooks for the start of a refresh and the completion of loading.
 */
public interface HomeFragmentCallback {
    void onRefresh();

    void onLoadComplete();
}
