/*
 * Data holder for one academic subject, with an id string, a name and an int order exposed by
 * getter and setter pairs that do no checks.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class AcademicSubjectViewModel {
	private String FASID;
	private String FName;
	/**
	 * The field defaults to 0 when never set.
	 */
	private int FOrder;
	public String getFASID() {
		return FASID;
	}
	public void setFASID(String fASID) {
		FASID = fASID;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	public int getFOrder() {
		return FOrder;
	}
	public void setFOrder(int fOrder) {
		FOrder = fOrder;
	}

}
