/*
 * Holds one page of OrderInfo entries with a Total count and a LastGetTime string. Nothing here
 * keeps Total equal to the number of entries in Data.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class ResultOfOrder {
	/**
	 * 总数
	 */
	private int Total;

	/**
	 * 订单列表
	 */
	private List<OrderInfo> Data;

	private String LastGetTime;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	/**
	 * Returns the stored reference, so a caller's edits change this object's list.
	 */
	public List<OrderInfo> getData() {
		return Data;
	}

	public void setData(List<OrderInfo> data) {
		Data = data;
	}

	public String getLastGetTime() {
		return LastGetTime;
	}

	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}





}
