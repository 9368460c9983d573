/*
 * Wraps one page of SchoolViewModel results with a Total count and a LastGetTime string. Total is
 * stored apart from Data and is never compared with its size.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class PageListResultOfSchoolViewModel {
	private String LastGetTime;

	private int Total;
	private List<SchoolViewModel> Data;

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

	public List<SchoolViewModel> getData() {
		return Data;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getData.
	 */
	public void setData(List<SchoolViewModel> data) {
		Data = data;
	}

}
