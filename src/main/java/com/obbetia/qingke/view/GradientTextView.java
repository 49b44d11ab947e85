/*
 * Replaces the text paint's shader every time the view's size changes, so the gradient always
 * spans the current height from top to bottom. CLAMP keeps any glyph parts beyond that span at the
 * end colours.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is filled with a top-to-bottom gold gradient.
 */
public class GradientTextView extends TextView {

    /**
     * Opaque ARGB colours: START at the top of the view and END at the bottom.
     */
    private static final int START_COLOR = 0xFFF9D77E;
    private static final int END_COLOR = 0xFFD9A23F;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(new LinearGradient(0, 0, 0, h, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}
