/*
 * Holds carousel settings whose defaults are endless cycling, automatic rotation, a wheelTime of
 * 10 * 1000 and a visible indicator; the setters store values without checks.
 */
package com.obbetia.qingke.beans;

import android.view.View;

public class ADInfo {
	private boolean isCycle = true; // 是否无限循环
	private boolean isWheel = true; // 是否轮播
	private int wheelTime = 10 * 1000; // 轮播时间
	/**
	 * Holds a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	private int indicatorVisibility = View.VISIBLE; // 是否显示轮播指示器

	public boolean isCycle() {
		return isCycle;
	}

	public boolean isWheel() {
		return isWheel;
	}

	public int getWheelTime() {
		return wheelTime;
	}

	public int getIndicatorVisibility() {
		return indicatorVisibility;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
	}

	public void setWheelTime(int wheelTime) {
		this.wheelTime = wheelTime;
	}

	public void setIndicatorVisibility(int indicatorVisibility) {
		this.indicatorVisibility = indicatorVisibility;
	}

}
