/*
 * Holds one page of parent contacts: a time string, a total count and a list of ParentViewModel
 * entries, each read and written only through plain getters and setters.
 */
package com.android.SYEvlaTix.Extend.Contact.WebEntity;

import java.util.List;

public class MciContactOfParent {
	private String LastGetTime;

	private int Total;

	/**
	 * Starts as null, so getData returns null until setData is called.
	 */
	private List<ParentViewModel> Data = null;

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

	public List<ParentViewModel> getData() {
		return Data;
	}

	public void setData(List<ParentViewModel> data) {
		Data = data;
	}
}
