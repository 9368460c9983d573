/*
 * Holds the web method path used to request course information.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.WebEntity;

public class ParentWebInterface {
	public static final String METHOD_GET_COURSE_INFO = "Courses/GetCourseInfo";
}
