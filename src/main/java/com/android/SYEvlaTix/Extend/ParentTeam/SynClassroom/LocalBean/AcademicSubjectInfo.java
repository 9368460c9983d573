/*
 * One academic subject record, with a key, a name and an order; the order is kept as a String, so
 * numeric sorting needs parsing.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

public class AcademicSubjectInfo {
	private String FASID;// 主键
	private String FName;// 名称
	private String FOrder;// 排序号
	public String getFASID() {
		return FASID;
	}
	public void setFASID(String fASID) {
		FASID = fASID;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	public String getFOrder() {
		return FOrder;
	}
	public void setFOrder(String fOrder) {
		FOrder = fOrder;
	}
	 

}
