package com.EvlaTix.Core.Widget.indicator.Slidebar;

import android.graphics.Canvas;

/**
 * 指示器上跟随选中标签的滑块
 */
public interface ScrollBar {

	/**
	 * 在标签区域（left, top, right, bottom）内画出滑块
	 */
	void draw(Canvas canvas, int left, int top, int right, int bottom);
}
