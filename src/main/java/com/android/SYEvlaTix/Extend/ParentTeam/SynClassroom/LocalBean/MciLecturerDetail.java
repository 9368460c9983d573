/*
 * Pairs a lecturer's profile with the array of courses that lecturer offers; both fields stay null
 * until set.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.ArrayList;

public class MciLecturerDetail {

   private MciLecturerInfo Lecturer;//讲师信息
   /**
    * A concrete ArrayList rather than a List.
    */
   private ArrayList<VideoInfo>   Courses;//讲师开设的微课数组
 
	public MciLecturerInfo getLecturer() {
		return Lecturer;
	}

	public void setLecturer(MciLecturerInfo lecturer) {
		Lecturer = lecturer;
	}

	public ArrayList<VideoInfo> getCourses() {
		return Courses;
	}

	public void setCourses(ArrayList<VideoInfo> courses) {
		Courses = courses;
	}

}
