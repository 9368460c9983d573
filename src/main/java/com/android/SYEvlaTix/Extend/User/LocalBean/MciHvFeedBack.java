/*
 * Holds one piece of feedback as a type code, a text body and an app version code, read and
 * written through plain getters and setters that check nothing.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class MciHvFeedBack {
	private  int FTypeCode;
	private String FContent;

	private int FAppVerCode;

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

	public int getFAppVerCode() {
		return FAppVerCode;
	}

	public void setFAppVerCode(int FAppVerCode) {
		this.FAppVerCode = FAppVerCode;
	}

}
