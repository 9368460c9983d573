/*
 * One page of video courses from a list request, with the same Data, Total and LastGetTime shape
 * as AcademicSubjects.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

public class PageListResultOfVideo {
	private String LastGetTime;
	/**
	 * Stored apart from Data; nothing here keeps it equal to Data.size().
	 */
	private int Total;
	private List<VideoInfo> Data;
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
	public List<VideoInfo> getData() {
		return Data;
	}
	public void setData(List<VideoInfo> data) {
		Data = data;
	}
	
}
