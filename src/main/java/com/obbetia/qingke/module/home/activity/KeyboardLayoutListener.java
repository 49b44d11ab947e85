/*
 * Global-layout listener that forwards every layout pass of the observed view tree to
 * ViewHeightAdjuster.adjustHeight.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ViewHeightAdjuster adjuster;

  KeyboardLayoutListener(ViewHeightAdjuster viewHeightAdjuster) {
    this.adjuster = viewHeightAdjuster;
  }

  @Override
  public void onGlobalLayout() {
    adjuster.adjustHeight();
  }
}
