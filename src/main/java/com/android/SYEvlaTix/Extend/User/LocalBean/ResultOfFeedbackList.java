/*
 * Holds one page of FeedbackListModel entries with a Total count and a LastGetTime string, each
 * set on its own with no check that they agree.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class ResultOfFeedbackList {
	private int Total;
	
	private List<FeedbackListModel> Data;
	private String LastGetTime;
	
	/**
	 * 总数
	 * @return
	 */
	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	/**
	 * 反馈列表
	 * @return
	 */
	public List<FeedbackListModel> getData() {
		// Returns the stored list itself, not a copy, or null if setData was never called.
		return Data;
	}

	public void setData(List<FeedbackListModel> data) {
		Data = data;
	}

	public String getLastGetTime() {
		return LastGetTime;
	}

	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
	
	
}
