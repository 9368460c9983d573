package com.EvlaTix.Core.Widget.MofunTipPopupWindow;

/**
 * 弹出菜单里的一项：编号、标题和是否选中
 */
public class ActionItem {
	private int actionId = -1;
	private String title;
	private boolean selected;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
