/*
 * Groups a comment total, a list of MciMcMediaRemark comments (each with its replies) and a
 * last-fetch time string. Total is separate from the list and need not match its size.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import java.util.List;

public class ResultOfInfoComments {
	private int Total;              //评论数量
	private List<MciMcMediaRemark> Data;  //评论集合
	private String     LastGetTime;   //最后获取时间
	
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<MciMcMediaRemark> getData() {
		return Data;
	}
	public void setData(List<MciMcMediaRemark> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
}
