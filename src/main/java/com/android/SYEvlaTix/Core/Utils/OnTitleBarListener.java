package com.android.SYEvlaTix.Core.Utils;

/**
 * Callback with one method per click target: left, right and middle.
 */
public interface  OnTitleBarListener {
	public void onLeftClick();
	public void onRightClick();
	public void onMiddleClick();
}
