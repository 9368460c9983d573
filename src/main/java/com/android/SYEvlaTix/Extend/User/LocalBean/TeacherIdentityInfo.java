/*
 * Describes a teacher's side of an account: a list of ClassInfo, a name, one class id and class
 * name, flags for teacher, admin and send state, and an int type. Fields are set one by one, with
 * nothing keeping FTeacherClassID in step with the entries in FClasses.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class TeacherIdentityInfo {
	private List<ClassInfo> FClasses;

	private String FName;

    private String FTeacherClassID;
    
    private String FTeacherClassName;

	private boolean FIsTeacher;
	
	/**
	 * All three boolean flags start as false, so an object that never had its setters called
	 * reports neither teacher nor admin.
	 */
	private boolean FIsAdmin;
	
	/**
	 * 老师发送状态
	 */
	private boolean FIsSend;
	
	/**
	 * 未读信息或无用数据
	 */
	private int FType;

	public int getFType() {
		return FType;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	public boolean isFIsAdmin() {
		return FIsAdmin;
	}

	public void setFIsAdmin(boolean fIsAdmin) {
		FIsAdmin = fIsAdmin;
	}

	/**
	 * 班级列表
	 */
	public List<ClassInfo> getFClasses() {
		// Returns the stored list reference, not a copy, or null if setFClasses was never called.
		return FClasses;
	}

	public void setFClasses(List<ClassInfo> fClasses) {
		FClasses = fClasses;
	}

	/**
	 * 教师名称
	 */
	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public boolean isFIsTeacher() {
		return FIsTeacher;
	}

	public void setFIsTeacher(boolean fIsTeacher) {
		FIsTeacher = fIsTeacher;
	}

	public String getFTeacherClassID() {
		return FTeacherClassID;
	}

	public void setFTeacherClassID(String fTeacherClassID) {
		FTeacherClassID = fTeacherClassID;
	}

	public String getFTeacherClassName() {
		return FTeacherClassName;
	}

	public void setFTeacherClassName(String fTeacherClassName) {
		FTeacherClassName = fTeacherClassName;
	}

	public boolean isFIsSend() {
		return FIsSend;
	}

	public void setFIsSend(boolean fIsSend) {
		FIsSend = fIsSend;
	}

}
