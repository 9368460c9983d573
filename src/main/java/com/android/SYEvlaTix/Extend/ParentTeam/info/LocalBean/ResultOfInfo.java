/*
 * Groups a total count, a list of Info items and a last-fetch time string. Total is set
 * separately, so it need not equal the list's size.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import java.util.List;

/**
 * 资讯列表
 *
 */
public class ResultOfInfo {
	private int Total;              //资讯数量
	private List<Info> Data;  //资讯集合
	private String     LastGetTime;   //最后获取时间
	
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<Info> getData() {
		return Data;
	}
	public void setData(List<Info> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
	


}
