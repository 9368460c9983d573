/*
 * Holds one header of the homework list: a display name plus an int flag giving the group's
 * position.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean;

/**
 * 作业列表分组（发布日期或点评状态）
 */
public class HomeWorkGroup {
	private String name;	// 分组名称
	private int flag;		// 分组序号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
