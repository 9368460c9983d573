/*
 * Small helpers for typed view lookup and for toggling visibility.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.view.View;

/**
 * 控件查找与显示隐藏
 */
public class ViewUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewToId(View parent, int id) {
		// The cast is unchecked, so a wrong target type fails at the caller's assignment.
		return (T) parent.findViewById(id);
	}

	/**
	 * gone 为 true 时隐藏（GONE），否则显示
	 */
	public static void setGone(View view, boolean gone) {
		if (view != null) {
			view.setVisibility(gone ? View.GONE : View.VISIBLE);
		}
	}
}
