/*
 * Plain bean for one comment in the comment list of InfoDetails: the commenter's user ID, name and
 * head image address, plus the comment text and time.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class TopicComment {

	private String FUID;            // 用户ID
	private String FUName;          // 用户名
	private String FHeadImg;        // 头像地址
	private String FCommentContent; // 评论内容
	/**
	 * Unlike MyComment, this records who wrote the comment but not which information item it
	 * belongs to; the enclosing InfoDetails supplies that.
	 */
	private String FCommentTime;    // 评论时间	
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getFUName() {
		return FUName;
	}
	public void setFUName(String fUName) {
		FUName = fUName;
	}
	public String getFHeadImg() {
		return FHeadImg;
	}
	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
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
