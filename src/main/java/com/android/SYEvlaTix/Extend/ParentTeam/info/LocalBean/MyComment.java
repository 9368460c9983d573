/*
 * Plain bean pairing a comment's text and time with the ID and title of the information item it
 * was made on; ResultOfMyComment holds a list of these.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class MyComment {
	private String FIID;            // 资讯ID
	private String FTitle;          // 资讯标题
	private String FCommentContent; // 评论内容
	/**
	 * Held as a String, not a date type, so any parsing or ordering by time is left to the caller.
	 */
	private String FCommentTime;    // 评论时间	
	
	public String getFIID() {
		return FIID;
	}

	public void setFIID(String fIID) {
		FIID = fIID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFCommentContent() {
		return FCommentContent;
	}

	public void setFCommentContent(String fCommentContent) {
		FCommentContent = fCommentContent;
	}

	public String getFCommentTime() {
		return FCommentTime;
	}

	public void setFCommentTime(String fCommentTime) {
		FCommentTime = fCommentTime;
	}
	
}
