/*
 * Carries a class timetable as two lists: FNodeConfig, a list of integers, and FCourseRecords, a
 * list of lists of MciScheduleItem. Getters return the stored lists themselves, not copies.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.WebEntity;

import java.util.ArrayList;

public class MciSchedule {
	
	private ArrayList<Integer> FNodeConfig;
	private ArrayList<ArrayList<MciScheduleItem>> FCourseRecords;
	
	public ArrayList<Integer> getFNodeConfig() {
		return FNodeConfig;
	}
	public void setFNodeConfig(ArrayList<Integer> fNodeConfig) {
		FNodeConfig = fNodeConfig;
	}
	public ArrayList<ArrayList<MciScheduleItem>> getFCourseRecords() {
		return FCourseRecords;
	}
	public void setFCourseRecords(
			ArrayList<ArrayList<MciScheduleItem>> fCourseRecords) {
		FCourseRecords = fCourseRecords;
	}
}
