/*
 * Serializable holder for one homework as listed for a teacher: its id, class id and name, title
 * and publish time. HomeWorkForTeacherAdapter shows the class name, title and formatted publish
 * time.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

import java.io.Serializable;

public class HomeworkListForTeacherViewModel implements Serializable {
	private String FHWID;
	private String FClassID;
	private String FClassName;
	private String FTitle;
	/**
	 * Kept as the raw string; formatting happens only in the adapter.
	 */
	private String FPubTime;
	public String getFHWID() {
		return FHWID;
	}
	public void setFHWID(String fHWID) {
		FHWID = fHWID;
	}
	public String getFClassID() {
		return FClassID;
	}
	public void setFClassID(String fClassID) {
		FClassID = fClassID;
	}
	public String getFClassName() {
		return FClassName;
	}
	public void setFClassName(String fClassName) {
		FClassName = fClassName;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFPubTime() {
		return FPubTime;
	}
	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}	
}
