package com.EvlaTix.Core.Widget.PopupWindow;

/**
 * 弹出菜单的一项：文字资源、图标资源（-1 表示无图标）和菜单编号
 */
public class ContentIcon {
	private final int textResId;
	private final int iconResId;
	private final int id;

	public ContentIcon(int textResId, int iconResId, int id) {
		this.textResId = textResId;
		this.iconResId = iconResId;
		this.id = id;
	}

	public int getTextResId() {
		return textResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getId() {
		return id;
	}
}
