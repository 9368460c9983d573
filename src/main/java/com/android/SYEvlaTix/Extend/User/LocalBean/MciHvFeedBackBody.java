/*
 * Carries a feedback type code and its text, like MciHvFeedBack but without the app version field;
 * setters store whatever they are given.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class MciHvFeedBackBody {
	private  int FTypeCode;
	private String FContent;
	public int getFTypeCode() {
		return FTypeCode;
	}
	public void setFTypeCode(int FTypeCode) {
		this.FTypeCode = FTypeCode;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String FContent) {
		this.FContent = FContent;
	}
	


}
