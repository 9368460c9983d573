/*
 * Wraps one page of grade results: the entries in Data, a Total count and a LastGetTime string.
 * Nothing checks that Total matches the size of Data.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class PageListResultOfGrade {
	private String LastGetTime;
	private int Total;
	private List<GradeInfo> Data;
	
	/**
	 * 最后获取时间
	 * @return
	 */
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
	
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
	 * Returns the stored list itself, not a copy, or null if setData was never called.
	 */
	public List<GradeInfo> getData() {
		return Data;
	}
	public void setData(List<GradeInfo> data) {
		Data = data;
	}
	
	
	
}
