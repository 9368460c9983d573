/*
 * Holds one homework comment: the commenter's id, name and head image, the comment text, a role
 * type, a comment time and a state. HomeWorkForTeacherDetailExpandableAdapter reads only
 * getFCommentContent, and a null content there makes the row show fallback status text.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class HomeworkCommentModel {
	private String FUID;
	private String FUName;
	private String FHeadImg;
	private String FCommentContent;
	/**
	 * Role and state are plain ints that default to 0 when never set; nothing here restricts their
	 * range.
	 */
	private int FRoleType;
	/**
	 * The time stays a raw string; no parsing or validation happens in this class.
	 */
	private String FCommentTime;
	private int FState;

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

	public int getFRoleType() {
		return FRoleType;
	}

	public void setFRoleType(int fRoleType) {
		FRoleType = fRoleType;
	}

	public String getFCommentTime() {
		return FCommentTime;
	}

	public void setFCommentTime(String fCommentTime) {
		FCommentTime = fCommentTime;
	}

	public int getFState() {
		return FState;
	}

	public void setFState(int fState) {
		FState = fState;
	}
}
