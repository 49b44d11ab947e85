/*
 * ViewPager whose gesture interception can be switched off. With scrollable false,
 * onInterceptTouchEvent always returns false, so touch events go on to child views instead of
 * being taken over by the pager.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    /** <font color="CC0000">是否滚动<br></font> */
    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @描述:设置属性是否可以滚动
     * @参数: @param scrollable 是否滚动
     * @返回类型：void
     */
    public void setScrollable(boolean scrollable) {
        // Read on each call to onInterceptTouchEvent, so a change applies from the next
        // intercepted touch event on.
        this.scrollable = scrollable;
    }

    /**
     * @ 描述: 不可滚动时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

}
