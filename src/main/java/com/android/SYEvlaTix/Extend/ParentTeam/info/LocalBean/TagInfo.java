/*
 * Holds one news tag: its FTID, its display FName and a local select flag that the dropdown
 * adapter reads to highlight it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

/**
 * 资讯标签。select 仅在本地使用，标记下拉列表中当前选中的标签。
 */
public class TagInfo {
	private String FTID;	// 标签ID
	private String FName;	// 标签名称
	/**
	 * Defaults to false, so newly built tags start unselected.
	 */
	private boolean select;	// 是否选中

	public String getFTID() {
		return FTID;
	}

	public void setFTID(String fTID) {
		FTID = fTID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
