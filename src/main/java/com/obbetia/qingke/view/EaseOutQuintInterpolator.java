/*
 * Ease-out quintic curve (t-1)^5+1: 0 gives 0, 1 gives 1, and 0.5 gives 0.96875.
 */
package com.obbetia.qingke.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1;
        return t * t * t * t * t + 1;
    }
}
