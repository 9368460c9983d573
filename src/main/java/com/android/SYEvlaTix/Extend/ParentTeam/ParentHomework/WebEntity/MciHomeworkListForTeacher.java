/*
 * One page of the teacher-side homework list: the overall Total, this page's items in Data, and
 * LastGetTime kept as a string.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

import java.util.List;

/**
 * 老师作业列表分页结果
 */
public class MciHomeworkListForTeacher {
	private int Total;
	/**
	 * Null until set, so readers should check it before iterating.
	 */
	private List<HomeworkListForTeacherViewModel> Data;
	private String LastGetTime;
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<HomeworkListForTeacherViewModel> getData() {
		return Data;
	}
	public void setData(List<HomeworkListForTeacherViewModel> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
}
