/*
 * Converts density-independent pixels to physical pixels using the display's density scale.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.Context;

import com.android.SYEvlaTix.KLApplication;

/**
 * dp 与像素换算
 */
public class DensityUtil {

	/**
	 * dp 转像素，按应用的屏幕密度
	 */
	public static int dip2px(float dpValue) {
		float scale = KLApplication.getInstance_2().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5, which casts to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dp 转像素，按给定上下文的屏幕密度
	 */
	public static int fromDPToPix(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
