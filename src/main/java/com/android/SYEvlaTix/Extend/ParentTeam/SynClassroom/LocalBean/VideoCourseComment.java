/*
 * One page of comments, with the same Data, Total and LastGetTime shape as the other page
 * wrappers, here holding CommentInfo entries.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

public class VideoCourseComment {
	private List<CommentInfo> Data;
	private String LastGetTime;
	private int Total;
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<CommentInfo> getData() {
		return Data;
	}
	public void setData(List<CommentInfo> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
	

}
