/*
 * Lays out menu items in a grid like its parent class, changing only the column count: 4 when
 * numColumns is unset, or fewer so that a short item list fills the whole row.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.SYEvlaTix.Extend.Contact.ui.MyGridLayout;

/**
 * 家校团队首页的菜单网格。与 MyGridLayout 相同（GridAdatper、OnItemClickListener 继承自它，也读同样的属性），
 * 只是未设置列数时每行 4 项，且菜单项少于一行时由这几项平分整行。
 */
public class MenuGridLayout extends MyGridLayout {

	/** 未设置 numColumns 时每行的菜单项数 */
	private static final int DEFAULT_MENU_COLUMNS = 4;

	public MenuGridLayout(Context context) {
		super(context);
	}

	public MenuGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getColumnCount() {
		// Example: numColumns unset with 3 children gives 3 columns; with 6 children it gives 4.
		// With no children the default or set value is returned unchanged.
		int columns = numColumns > 0 ? numColumns : DEFAULT_MENU_COLUMNS;
		int count = getChildCount();
		if (count > 0 && count < columns) {
			columns = count;
		}
		return columns;
	}
}
