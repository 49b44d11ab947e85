/*
 * Callback a host implements to handle taps on carousel pages.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.view.View;

/**
 * 指定的方法进行处理图片点击事件，需要你自己实现这个接口，然后写自己的处理逻辑
 */
public interface OnPageClickListener {
    public void onPageClick(int currentItem, View imageView);
}
