package com.obbetia.qingke.view;

/**
 * ClockTicker calls onHide on each running tick and onShow on finish.
 */
public interface StateListener {

    public void onShow();

    public void onHide();
}
