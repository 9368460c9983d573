/*
 * Holds one page of topic list results: the total count of matching records, the topics on this
 * page and the publish time of the newest entry, each set and read through plain accessors.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean;

import java.util.List;

public class ResultOfTopicList  {
	private int Total; //符合条件的总记录数
	private List<TopicInfo> Data ;//项目类
	private String LastGetTime;//最新一条发布时间
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public List<TopicInfo> getData() {
		return Data;
	}
	public void setData(List<TopicInfo> data) {
		Data = data;
	}

	public String getLastGetTime() {
		return LastGetTime;
	}
	public void setLastGetTime(String lastGetTime) {
		LastGetTime = lastGetTime;
	}
}
