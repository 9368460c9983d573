/*
 * Full details of one video course. It repeats the summary fields of VideoInfo (course number,
 * title, image, lecturer name and id, trial and purchase counts) without inheriting from it. On
 * top of these it adds prices, purchase, collection and rating flags, review counts, a description
 * and the episode list. No field is checked, so an unset boolean reads false and an unset number
 * reads zero.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

public class VideoDetailsInfo {
    /**
     * Prices are floats, so a value such as 9.9 is held only approximately; format or round it
     * rather than test it for exact equality.
     */
    private float FCurrentPrice;//	当前价格
    /**
     * A primitive boolean, so it reads false until set, never null.
     */
    private boolean FHasBought;//	boolean	已购买
    private String FLecturerName;//	String	讲师名称
    private String FTitle;//String	标题
    private boolean FHasCollection;//	boolean	已收藏
    private boolean FHasScore;//	boolean	已评分
    private float FOriginalPrice;//	原价
    private boolean FHasNewComments;//	boolean	是否新评论
    /**
     * The average rating as a float, while each CommentInfo score is an int.
     */
    private float FAverage;//	平均评分
    /**
     * An int kept apart from any comment list; it is not derived from one here.
     */
    private int FCommentCount;//	int	评论数
    private int FTestCount;//	int	试听次数
    private int FBuyCount;//	int	购买数
    private String FDescription;//	String	说明
    private String FTitleImg;//	String	图标
    /**
     * The elements keep the order in which they were set; nothing here sorts them by FOrder.
     */
    private List<VoidSingleInfo> FVideos;//	集合	课程数组
    private String FVCID;//	String	课程编号
    /**
     * The same field appears in VideoInfo under the same name.
     */
    private String FLID;
	public float getFCurrentPrice() {
		return FCurrentPrice;
	}
	public void setFCurrentPrice(float fCurrentPrice) {
		FCurrentPrice = fCurrentPrice;
	}
	public float getFOriginalPrice() {
		return FOriginalPrice;
	}
	public void setFOriginalPrice(float fOriginalPrice) {
		FOriginalPrice = fOriginalPrice;
	}
	/**
	 * Getters for the boolean fields use the is prefix, as JavaBean convention does for primitive
	 * booleans.
	 */
	public boolean isFHasBought() {
		return FHasBought;
	}
	public void setFHasBought(boolean fHasBought) {
		FHasBought = fHasBought;
	}
	public boolean isFHasCollection() {
		return FHasCollection;
	}
	public void setFHasCollection(boolean fHasCollection) {
		FHasCollection = fHasCollection;
	}
	public boolean isFHasScore() {
		return FHasScore;
	}
	public void setFHasScore(boolean fHasScore) {
		FHasScore = fHasScore;
	}
	public boolean isFHasNewComments() {
		return FHasNewComments;
	}
	public void setFHasNewComments(boolean fHasNewComments) {
		FHasNewComments = fHasNewComments;
	}
	public String getFDescription() {
		return FDescription;
	}
	public void setFDescription(String fDescription) {
		FDescription = fDescription;
	}
	public float getFAverage() {
		return FAverage;
	}
	public void setFAverage(float fAverage) {
		FAverage = fAverage;
	}
	public int getFCommentCount() {
		return FCommentCount;
	}
	public void setFCommentCount(int fCommentCount) {
		FCommentCount = fCommentCount;
	}
	public List<VoidSingleInfo> getFVideos() {
		return FVideos;
	}
	public void setFVideos(List<VoidSingleInfo> fVideos) {
		FVideos = fVideos;
	}
	public String getFVCID() {
		return FVCID;
	}
	public void setFVCID(String fVCID) {
		FVCID = fVCID;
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
	public String getFLecturerName() {
		return FLecturerName;
	}
	public void setFLecturerName(String fLecturerName) {
		FLecturerName = fLecturerName;
	}
	public int getFTestCount() {
		return FTestCount;
	}
	public void setFTestCount(int fTestCount) {
		FTestCount = fTestCount;
	}
	public int getFBuyCount() {
		return FBuyCount;
	}
	public void setFBuyCount(int fBuyCount) {
		FBuyCount = fBuyCount;
	}
	 public String getFLID() {
		return FLID;
	}
	public void setFLID(String fLID) {
		FLID = fLID;
	}
	
}
