/*
 * One page of academic subjects from a list request: the entries, a total count and a LastGetTime
 * string.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

public class AcademicSubjects {
	private String LastGetTime;
	/**
	 * Stored apart from Data; nothing here keeps it equal to Data.size().
	 */
	private int Total;
	private List<AcademicSubjectInfo> Data;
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
	public List<AcademicSubjectInfo> getData() {
		return Data;
	}
	public void setData(List<AcademicSubjectInfo> data) {
		Data = data;
	}
	
}
