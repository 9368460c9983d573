/*
 * One page of notices from the server: a total count, the rows of this page, and a last-fetch
 * timestamp.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

import java.util.List;

public class PageListResultOfInformViewModel {
	private int Total;
	private List<InformViewModel> Data;
	/**
	 * Has the same name as the lastGetTime parameter in NoticeWebParam.paraGetInformList.
	 */
	private String LastGetTime;
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<InformViewModel> getData() {
		return Data;
	}
	public void setData(List<InformViewModel> data) {
		Data = data;
	}
	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
	

}
