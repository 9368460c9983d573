/*
 * Holds one homework row as listed for a parent: its id, a user name, the publish time and title,
 * a comment flag, an int state and one comment object. Each field is exposed through a getter and
 * setter pair with no checks.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class HomeworkListForParentViewModel {
	private String FHWID;
	private String FUName;
	private String FPubTime;
	private String FTitle;
	/**
	 * The flag and the comment object are separate fields. A true flag does not guarantee a
	 * non-null comment, so readers should check both.
	 */
	private boolean FIsComment;
	private int FState;
	private HomeworkCommentModel FComment;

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

	public boolean isFIsComment() {
		return FIsComment;
	}

	public void setFIsComment(boolean fIsComment) {
		FIsComment = fIsComment;
	}

	/**
	 * Defaults to 0 when never set.
	 */
	public int getFState() {
		return FState;
	}

	public void setFState(int fState) {
		FState = fState;
	}

	public HomeworkCommentModel getFComment() {
		return FComment;
	}

	public void setFComment(HomeworkCommentModel fComment) {
		FComment = fComment;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}

	public String getFUName() {
		return FUName;
	}

	public void setFUName(String fUName) {
		FUName = fUName;
	}
}
