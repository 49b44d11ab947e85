package com.obbetia.qingke.module.leftmenu.coupon.listener;

public interface CountListener {
    /**
     * couponState picks which counter the count replaces; the implementor then rebuilds every tab
     * title.
     */
    void onCountUpdated(int count,int couponState);
}
