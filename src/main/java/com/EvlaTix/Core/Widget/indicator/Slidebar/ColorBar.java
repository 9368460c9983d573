/*
 * Fills a solid bar of fixed pixel height along the bottom edge of the area passed to draw,
 * spanning that area's full width.
 */
package com.EvlaTix.Core.Widget.indicator.Slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 纯色滑块，画在标签底部，宽度与标签相同
 */
public class ColorBar implements ScrollBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	/**
	 * @param color 滑块颜色
	 * @param height 滑块高度（像素）
	 */
	public ColorBar(Context context, int color, int height) {
		this.height = height;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		// Keeps the bar's top at or below the area's top, so a bar taller than the area just fills
		// it: an area from 10 to 30 with height 40 gives a top of 10, not -10.
		int barTop = Math.max(top, bottom - height);
		canvas.drawRect(left, barTop, right, bottom, paint);
	}
}
