/*
 * Carries one topic as shown in a list row: its id, title, optional title image path, comment
 * count, latest comment and publish time. It also carries a state code, which TopicListAdapter
 * turns into a label for the user's own topics.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean;

import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopicComment;

public class TopicInfo {
	  private String FIID;//	话题ID
	  private String FTitle;//	话题名称
	  private String FTitleImg;//	标题图片路径
	  private int FCommentCount;//	评论数
	  private TopicComment FNewComment;//	最新评论
	  private int FState;//	话题状态：0草稿，1发布，2暂停，3删除
	  /**
	   * TopicListAdapter cuts this between the first '-' and the last space, so a null value or
	   * one without a space throws there.
	   */
	  private String FPubTime;//	发布时间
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
	public int getFCommentCount() {
		return FCommentCount;
	}
	public void setFCommentCount(int fCommentCount) {
		FCommentCount = fCommentCount;
	}
	public TopicComment getFNewComment() {
		return FNewComment;
	}
	public void setFNewComment(TopicComment fNewComment) {
		FNewComment = fNewComment;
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
	  
}
