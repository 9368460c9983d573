/*
 * Names the request parameters for the course-info call, here only "classId".
 */
package com.android.SYEvlaTix.Extend.ParentTeam.WebEntity;

public class ParentWebParam {
	public static final String[] paraGetCourseInfo = new String[] { "classId"};
	
}
