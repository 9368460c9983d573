/*
 * Plain holder for one choice in the dialog: its Id, display Name and local select flag, which the
 * list adapter reads to draw the check mark.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

/**
 * 选择对话框中的一项（老师分组、老师、年级、班级、学生或孩子）。Id为空表示“全部”。
 * select 仅在本地使用，标记当前选中的项。
 */
public class DictionaryViewModel {
	private String Id;
	private String Name;
	/**
	 * Defaults to false, so newly built entries start unselected.
	 */
	private boolean select;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
