package com.dalromex.callsapp.ui;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public final class UiUtils {

	/**
	 * Density-independent pixels to whole screen pixels, rounded.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
