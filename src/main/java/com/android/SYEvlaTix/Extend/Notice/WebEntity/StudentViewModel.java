/*
 * Holds a student's FSDID and name as a plain getter/setter pair.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

public class StudentViewModel {
	private String FSDID;
	private String FName;
	public String getFSDID() {
		return FSDID;
	}
	public void setFSDID(String fSDID) {
		FSDID = fSDID;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	
}
