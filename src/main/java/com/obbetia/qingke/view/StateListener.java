package com.obbetia.qingke.view;

/**
 * ClockTicker calls onTick on each running tick and onTimeUp on finish.
 */
public interface StateListener {

    public void onTimeUp();

    public void onTick();
}
