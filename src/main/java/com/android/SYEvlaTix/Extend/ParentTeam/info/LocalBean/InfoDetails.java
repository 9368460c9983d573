/*
 * Plain bean for the full view of one information item: title, school and class, publisher name
 * and ID, content, publish time, counts, review state, two flags, and the lists of attached images
 * (InfoImage) and comments (TopicComment). It holds data only, and no method ties the counts to
 * the list sizes, so FCommentCount can differ from the size of FComments.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

import java.util.List;

public class InfoDetails {
	private String FIID; // 资讯ID
	private String FTitle; // 资讯标题
	private String FSchoolName; // 学校名称
	private String FClassName; // 班级名称
	private String FUName; // 发布人
	private String FContent; // 资讯内容
	private int FCommentCount; // 评论数量
	private int FCollectionCount; // 被收藏数量
	/**
	 * Null until set; the getter and setter pass the same list object through, so a caller that
	 * changes the returned list changes this bean's list.
	 */
	private List<InfoImage> FImages; // 图片集合
	private List<TopicComment> FComments; // 评论集合
	/**
	 * Both flags are primitive booleans and read as false when never set.
	 */
	private boolean FHasNewComment;      //是否有新评论
	private boolean FIsCollection;       //是否收藏
	private String  FPubUID;   //发布人ID
	private String  FPubTime;  //发布时间
	
	/**
	 * Int review state, which reads as 0 if never set.
	 */
	private int     FState;    //审核状态
	
	
	public int getFState() {
		return FState;
	}

	public void setFState(int fState) {
		FState = fState;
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

	public String getFSchoolName() {
		return FSchoolName;
	}

	public void setFSchoolName(String fSchoolName) {
		FSchoolName = fSchoolName;
	}

	public String getFClassName() {
		return FClassName;
	}

	public void setFClassName(String fClassName) {
		FClassName = fClassName;
	}

	public String getFUName() {
		return FUName;
	}

	public void setFUName(String fUName) {
		FUName = fUName;
	}

	public String getFContent() {
		return FContent;
	}

	public void setFContent(String fContent) {
		FContent = fContent;
	}

	public int getFCommentCount() {
		return FCommentCount;
	}

	public void setFCommentCount(int fCommentCount) {
		FCommentCount = fCommentCount;
	}

	public int getFCollectionCount() {
		return FCollectionCount;
	}

	public void setFCollectionCount(int fCollectionCount) {
		FCollectionCount = fCollectionCount;
	}

	public List<InfoImage> getFImages() {
		return FImages;
	}

	public void setFImages(List<InfoImage> fImages) {
		FImages = fImages;
	}

	public List<TopicComment> getFComments() {
		return FComments;
	}

	public void setFComments(List<TopicComment> fComments) {
		FComments = fComments;
	}
	
	public boolean isFHasNewComment() {
		return FHasNewComment;
	}

	public void setFHasNewComment(boolean fHasNewComment) {
		FHasNewComment = fHasNewComment;
	}

	public boolean isFIsCollection() {
		return FIsCollection;
	}

	public void setFIsCollection(boolean fIsCollection) {
		FIsCollection = fIsCollection;
	}

	public String getFPubUID() {
		return FPubUID;
	}

	public void setFPubUID(String fPubUID) {
		FPubUID = fPubUID;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}
}
