/*
 * Recolors a tab's text to match its selection progress by blending each ARGB channel linearly
 * from the unselected color to the selected one. The colors are gray and black until setColorId
 * loads both from resources, and setColorId returns the listener so the call can be chained.
 */
package com.EvlaTix.Core.Widget.indicator.Transition;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.Indicator;

/**
 * 标签文字颜色随选中程度在未选中色和选中色之间渐变
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
	private int selectColor = Color.BLACK;
	private int unSelectColor = Color.GRAY;

	public OnTransitionTextListener() {
	}

	/**
	 * @param selectColorId 选中字体颜色的资源 id
	 * @param unSelectColorId 未选中字体颜色的资源 id
	 */
	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		selectColor = context.getResources().getColor(selectColorId);
		unSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		// Views that are not a TextView are left unchanged.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(blend(unSelectColor, selectColor, selectPercent));
		}
	}

	private static int blend(int from, int to, float percent) {
		// Clamps the percent to 0..1 so an overshoot cannot push a channel outside 0..255. For
		// example, red 0x88 blended toward 0 at 0.5 gives 136 - 68 = 68 after truncation.
		float p = Math.max(0f, Math.min(1f, percent));
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * p);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * p);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * p);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * p);
		return Color.argb(a, r, g, b);
	}
}
