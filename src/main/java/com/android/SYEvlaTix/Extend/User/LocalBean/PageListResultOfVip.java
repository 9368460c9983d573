/*
 * Holds one page of VipInfo entries with a Total count and a LastGetTime string. The count and the
 * list are set separately and never checked against each other.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

/**
 * 会员
 *
 */
public class PageListResultOfVip {
	/**
	 * 总数
	 */
	private int Total;

	/**
	 * 会员列表
	 */
	private List<VipInfo> Data;

	private String LastGetTime;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	/**
	 * Returns the stored reference, not a copy, or null until setData runs.
	 */
	public List<VipInfo> getData() {
		return Data;
	}

	public void setData(List<VipInfo> data) {
		Data = data;
	}

	public String getLastGetTime() {
		return LastGetTime;
	}

	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}

}
