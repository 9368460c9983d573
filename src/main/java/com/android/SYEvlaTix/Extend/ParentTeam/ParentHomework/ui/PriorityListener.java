package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

/**
 * 优先级变化后刷新界面的回调
 */
public interface PriorityListener {
	/**
	 * 刷新列表UI
	 */
	void refreshPriorityUI();
}
