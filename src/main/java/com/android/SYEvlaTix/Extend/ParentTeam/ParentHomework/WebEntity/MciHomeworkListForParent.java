/*
 * One page of the parent-side homework list: the overall Total, this page's items in Data, and
 * LastGetTime kept as a string.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

import java.util.List;

/**
 * 家长作业列表分页结果
 */
public class MciHomeworkListForParent {
	private int Total;
	/**
	 * Null until set, so readers should check it before iterating.
	 */
	private List<HomeworkListForParentViewModel> Data;
	private String LastGetTime;
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<HomeworkListForParentViewModel> getData() {
		return Data;
	}
	public void setData(List<HomeworkListForParentViewModel> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
}
