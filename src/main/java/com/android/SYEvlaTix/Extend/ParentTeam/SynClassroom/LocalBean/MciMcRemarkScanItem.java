/*
 * Sums up the reviews of one item: an overall score, a comment count and the comment list.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

public class MciMcRemarkScanItem {
	
	/**
	 * A double, so it can hold a fractional average, while each CommentInfo keeps an int score.
	 */
	private double FScore;// 总评分
	/**
	 * Stored apart from the list; it is not computed from its size here.
	 */
	private int RemarkCount;// 评论数
	private List<CommentInfo> MciMcBusiSiteRemarkItems;
	public double getFScore() {
		return FScore;
	}
	public void setFScore(double fScore) {
		FScore = fScore;
	}
	public int getRemarkCount() {
		return RemarkCount;
	}
	public void setRemarkCount(int remarkCount) {
		RemarkCount = remarkCount;
	}
	public List<CommentInfo> getMciMcBusiSiteRemarkItems() {
		return MciMcBusiSiteRemarkItems;
	}
	public void setMciMcBusiSiteRemarkItems(
			List<CommentInfo> mciMcBusiSiteRemarkItems) {
		MciMcBusiSiteRemarkItems = mciMcBusiSiteRemarkItems;
	}
	
}
