/*
 * Holds one page of teacher contacts: a time string, a total count and a list of TeacherViewModel
 * entries, reached only through plain getters and setters.
 */
package com.android.SYEvlaTix.Extend.Contact.WebEntity;

import java.util.List;

public class MciContactOfTeacher {
	/**上次获取时间*/
	private String LastGetTime;
	/**总数*/
	private int Total;

	/**
	 * Null until setData runs, so callers reading getData before that get null rather than an
	 * empty list.
	 */
	private List<TeacherViewModel> Data = null;

	public String getLastGetTime() {
		return LastGetTime;
	}

	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public List<TeacherViewModel> getData() {
		return Data;
	}

	public void setData(List<TeacherViewModel> data) {
		Data = data;
	}

}
