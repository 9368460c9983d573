/*
 * Plain bean for one remark, holding its ID, text and time, the author's user ID, name and head
 * image URL, and an order number; MciMcMediaRemark extends it to add replies.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class MciMcMediaRemarkBase {
	
	private String FIRID;
	private String FRemark;
	private String FTime;
    private String FUID;
	private String FUserName;
	private String FHeadURL;
	/**
	 * An int, so an unset order reads as 0; nothing in this class sorts remarks by it.
	 */
	private int    FOrder;  //序号    
	
	
	public String getFIRID() {
		return FIRID;
	}
	public void setFIRID(String fIRID) {
		FIRID = fIRID;
	}
	public String getFRemark() {
		return FRemark;
	}
	public void setFRemark(String fRemark) {
		FRemark = fRemark;
	}
	public String getFTime() {
		return FTime;
	}
	public void setFTime(String fTime) {
		FTime = fTime;
	}
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getFUserName() {
		return FUserName;
	}
	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}
	public String getFHeadURL() {
		return FHeadURL;
	}
	public void setFHeadURL(String fHeadURL) {
		FHeadURL = fHeadURL;
	}
	public int getFOrder() {
		return FOrder;
	}
	public void setFOrder(int fOrder) {
		FOrder = fOrder;
	}
}
