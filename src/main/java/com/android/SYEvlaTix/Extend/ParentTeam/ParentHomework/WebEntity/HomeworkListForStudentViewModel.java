/*
 * Holds one student's row for a homework: the ids, student name, comment flag, comment and publish
 * time. HomeWorkForTeacherDetailExpandableAdapter reads the name, comment, flag and publish time
 * when it binds a child row.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class HomeworkListForStudentViewModel {
	private String FHWID;
	private String FStudentID;
	private String FStudentName;
	private boolean FIsComment;
	/**
	 * May be null. The adapter then shows fallback text chosen by the row's group name.
	 */
	private HomeworkCommentModel FComment;
	/**
	 * The adapter parses this string with DateUtil.ConverToLong and blanks the date when parsing
	 * fails.
	 */
	private String FPubTime;
	public String getFHWID() {
		return FHWID;
	}
	public void setFHWID(String fHWID) {
		FHWID = fHWID;
	}
	public String getFStudentID() {
		return FStudentID;
	}
	public void setFStudentID(String fStudentID) {
		FStudentID = fStudentID;
	}
	public String getFStudentName() {
		return FStudentName;
	}
	public void setFStudentName(String fStudentName) {
		FStudentName = fStudentName;
	}
	public boolean isFIsComment() {
		return FIsComment;
	}
	public void setFIsComment(boolean fIsComment) {
		FIsComment = fIsComment;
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
}
