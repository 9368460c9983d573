/*
 * Holds one notice row. NoticeListAdapter reads FSendState as 0 sending, 1 sent, 2 failed. It
 * shows FFeedbackMsg only on failure and hides the message icon when FType is 0.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

public class InformViewModel {
	private String FFeedbackMsg;
	private String Id;
	private String FTitle;
	private String FPubUser;
	/**
	 * Kept as a string. The adapter tries to reformat it and falls back to the raw text.
	 */
	private String FPubTime;
	private int FSendState;
	private int FType;

	public String getFFeedbackMsg() {
		return FFeedbackMsg;
	}

	public void setFFeedbackMsg(String fFeedbackMsg) {
		FFeedbackMsg = fFeedbackMsg;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFPubUser() {
		return FPubUser;
	}

	public void setFPubUser(String fPubUser) {
		FPubUser = fPubUser;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}

	public int getFSendState() {
		return FSendState;
	}

	public void setFSendState(int fSendState) {
		FSendState = fSendState;
	}

	public int getFType() {
		return FType;
	}

	public void setFType(int fType) {
		FType = fType;
	}

}
