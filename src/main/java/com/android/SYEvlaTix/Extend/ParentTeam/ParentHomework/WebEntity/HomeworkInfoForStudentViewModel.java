/*
 * Holds a homework's details as seen for a student: its id, title, teacher name, publish time and
 * content. It also carries an image list, a comment list, a commented flag and an int state.
 * Setters store the given references and getters return the same ones, so a caller that edits a
 * returned list changes this object's data.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

import java.util.List;

public class HomeworkInfoForStudentViewModel {
	private String FHWID;
	private String FTitle;
	private String FTeacherName;
	private String FPubTime;
	private String FContent;
	/**
	 * Both lists are null until set, so readers must check for null before iterating.
	 */
	private List<ImageViewModel> FImages;
	private List<HomeworkCommentModel> FComments;
	/**
	 * The flag and the comment list are set separately, and nothing here keeps them consistent
	 * with each other.
	 */
	private boolean IsCommented;
	/**
	 * Defaults to 0 when never set.
	 */
	private int FState;
	public String getFHWID() {
		return FHWID;
	}
	public void setFHWID(String fHWID) {
		FHWID = fHWID;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFTeacherName() {
		return FTeacherName;
	}
	public void setFTeacherName(String fTeacherName) {
		FTeacherName = fTeacherName;
	}
	public String getFPubTime() {
		return FPubTime;
	}
	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	public List<ImageViewModel> getFImages() {
		return FImages;
	}
	public void setFImages(List<ImageViewModel> fImages) {
		FImages = fImages;
	}
	public List<HomeworkCommentModel> getFComments() {
		return FComments;
	}
	public void setFComments(List<HomeworkCommentModel> fComments) {
		FComments = fComments;
	}
	public boolean isIsCommented() {
		return IsCommented;
	}
	public void setIsCommented(boolean isCommented) {
		IsCommented = isCommented;
	}
	public int getFState() {
		return FState;
	}
	public void setFState(int fState) {
		FState = fState;
	}
}
