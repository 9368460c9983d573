/*
 * Plain bean for one entry in an information list, holding its ID, title, list image, publish
 * time, state, source, comment count and tag name; ResultOfInfo carries a list of these.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class Info {
	
	private String	FIID;				//资讯ID
 	private String	FTitle;				//资讯标题
 	private String	FTitleImg;			//资讯标题列表显示图片
 	private String	FPubTime;			//资讯发布时间
 	/**
 	 * Stored as an int, so an unset state reads as 0, while the string fields read as null until
 	 * set.
 	 */
 	private int		FState;				//资讯状态
 	private String	FForm;				//发布来源
 	/**
 	 * This class holds a count only and no comments, so the number is whatever was set, not a
 	 * computed size.
 	 */
 	private int		FCommentCount;		// 资讯评论数
	private String  FTagName;           // 标签
 	
 	
 	
	public String getFTagName() {
		return FTagName;
	}
	public void setFTagName(String fTagName) {
		FTagName = fTagName;
	}
	public int getFCommentCount() {
		return FCommentCount;
	}
	public void setFCommentCount(int fCommentCount) {
		FCommentCount = fCommentCount;
	}
	public String getFForm() {
		return FForm;
	}
	public void setFForm(String fForm) {
		FForm = fForm;
	}
	public int getFState() {
		return FState;
	}
	public void setFState(int fState) {
		FState = fState;
	}
	public String getFPubTime() {
		return FPubTime;
	}
	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}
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
	public String getFTitleImg() {
		return FTitleImg;
	}
	public void setFTitleImg(String fTitleImg) {
		FTitleImg = fTitleImg;
	} 	
	
}
