/*
 * Describes a parent's link to a child: the child's name and id, the class and grade ids, the
 * class name, and an int relation code. It is a plain holder whose setters check nothing.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class ParentIdentityInfo {
	private String FName;

	private String FCID;

	/**
	 * Stays 0 until set; this class does not limit which relation numbers are valid.
	 */
	private int FRelation;

	private String FSDID;

	private String FClassName;

	private String FGID;

	/**
	 * 年级ID
	 */
	public String getFGID() {
		return FGID;
	}

	public void setFGID(String fGID) {
		FGID = fGID;
	}

	/**
	 * 孩子班级名称
	 */
	public String getFClassName() {
		return FClassName;
	}

	public void setFClassName(String fClassName) {
		FClassName = fClassName;
	}

	/**
	 * 孩子ID
	 */
	public String getFSDID() {
		return FSDID;
	}

	public void setFSDID(String fSDID) {
		FSDID = fSDID;
	}

	/**
	 * 与孩子关系
	 */
	public int getFRelation() {
		return FRelation;
	}

	public void setFRelation(int fRelation) {
		FRelation = fRelation;
	}

	/**
	 * 班级ID
	 */
	public String getFCID() {
		return FCID;
	}

	public void setFCID(String fCID) {
		FCID = fCID;
	}

	/**
	 * 孩子名称
	 */
	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

}
