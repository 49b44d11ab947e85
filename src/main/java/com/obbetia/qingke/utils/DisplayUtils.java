/*
 * Reads screen size and density from the display metrics of the context's resources.
 */
package com.obbetia.qingke.utils;

import android.content.Context;

public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		// Example: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
