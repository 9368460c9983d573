/*
 * One comment with its author's id, avatar and name, the text, a whole-number score and the time
 * as a plain string.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

public class CommentInfo {
	private String FUID;// 评论人
	private String FHeadImg;// 评论人头像
	private String FUserName;// 评论人姓名
	private String FContent;// 内容
	/**
	 * A whole number per comment, while MciMcRemarkScanItem keeps the overall score as a double.
	 */
	private int FScore;// 评分
	/**
	 * Kept as a string; no date parsing happens in this class.
	 */
	private String FTime;// 评论时间
	public String getFUID() {
		return FUID;
	}
	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getFHeadImg() {
		return FHeadImg;
	}
	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}
	public String getFUserName() {
		return FUserName;
	}
	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	public int getFScore() {
		return FScore;
	}
	public void setFScore(int fScore) {
		FScore = fScore;
	}
	public String getFTime() {
		return FTime;
	}
	public void setFTime(String fTime) {
		FTime = fTime;
	}
	
}
