/*
 * Describes one timetable entry: subject and class names, the week as text, and two integers,
 * FNode and FTimeSlot.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.WebEntity;

public class MciScheduleItem {
	
	private String FSubjectName;
	private String FClassName;
	private String FWeek;
	/**
	 * This is a primitive int, so an entry whose value is never set reads as 0 rather than null.
	 */
	private int FNode;
	private int FTimeSlot;

	public String getFSubjectName() {
		return FSubjectName;
	}
	public void setFSubjectName(String fSubjectName) {
		FSubjectName = fSubjectName;
	}
	public String getFClassName() {
		return FClassName;
	}
	public void setFClassName(String fClassName) {
		FClassName = fClassName;
	}
	public String getFWeek() {
		return FWeek;
	}
	public void setFWeek(String fWeek) {
		FWeek = fWeek;
	}
	public int getFNode() {
		return FNode;
	}
	public void setFNode(int fNode) {
		FNode = fNode;
	}
	public int getFTimeSlot() {
		return FTimeSlot;
	}
	public void setFTimeSlot(int fTimeSlot) {
		FTimeSlot = fTimeSlot;
	}
}
