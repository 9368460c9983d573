/*
 * Summary of one video course in a list: its course number, title, title image, lecturer name and
 * id, and trial and purchase counts. VideoDetailsInfo repeats these same field names and adds
 * prices, flags and the episode list.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

public class VideoInfo {
	private String FVCID;
	private String FTitle;
	private String FTitleImg;
	private String FLecturerName;
	/**
	 * The counts are ints and read 0 until set.
	 */
	private int FTestCount;
	private int FBuyCount;
	/**
	 * Declared last but returned by the first getter; field order here has no effect on behaviour.
	 */
	private String FLID;
	public String getFLID() {
		return FLID;
	}
	public void setFLID(String fLID) {
		FLID = fLID;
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

}
