/*
 * Stores one item of an online feedback list: an id, the text, an email, a time and a reply, all
 * as strings behind getters and setters.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

//在线反馈列表
public class MciWsOnlineFeedback {
	private String Id;//反馈ID
	private String FContent;//反馈内容
	private String FEmail;//邮箱
	/**
	 * The time is kept as text, so nothing here parses it or checks its format.
	 */
	private String FTime;//反馈时间
	private String FReplyContent;//回复内容
	/**
	 * 反馈ID
	 * @return
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * 反馈内容
	 * @return
	 */
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	/**
	 * 邮箱
	 * @return
	 */
	public String getFEmail() {
		return FEmail;
	}
	public void setFEmail(String fEmail) {
		FEmail = fEmail;
	}
	/**
	 * 反馈时间
	 * @return
	 */
	public String getFTime() {
		return FTime;
	}
	public void setFTime(String fTime) {
		FTime = fTime;
	}
	/**
	 * 回复内容
	 * @return
	 */
	public String getFReplyContent() {
		// Null until setFReplyContent is called, and not tied to any other field, so callers must
		// handle an entry with no reply.
		return FReplyContent;
	}
	public void setFReplyContent(String fReplyContent) {
		FReplyContent = fReplyContent;
	}
	
	
	
}
