/*
 * Groups a comment total, a list of MyComment entries and a last-fetch time string, in the same
 * shape as ResultOfInfo and ResultOfInfoComments.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import java.util.List;

public class ResultOfMyComment {
	private int Total;              // 评论数量
	private List<MyComment> Data;   //评论集合
	private String     LastGetTime; //最后获取时间
	
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<MyComment> getData() {
		return Data;
	}
	public void setData(List<MyComment> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
}
