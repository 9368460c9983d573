/*
 * Request path constants for the homework web calls, each a controller segment followed by an
 * action name. The GET and POST parts of the constant names mark the request type by name only,
 * since nothing in this class enforces it.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class ParentHomeworkWebInterface {
	public static final String METHOD_GET_HOMEWORKLIST = "Homework/GetHomeworkList";
	public static final String METHOD_GET_HOMEWORKLISTFORTEACHER="Homework/GetHomeworkListForTeacher";
	public static final String METHOD_POST_ADDHOMEWORK="Homework/AddHomework";
	public static final String METHOD_POST_COLLECTIVEREVIEW="Homework/CollectiveReview";
	public static final String METHOD_POST_POSTCOMMENT="Homework/PostComment";
	public static final String METHOD_GET_HOMEWORKLISTFORSTUDENT="Homework/GetHomeworkListForStudent";
	public static final String METHOD_GET_HOMEWORKINFOFORSTUDENT="Homework/GetHomeworkInfoForStudent";
	public static final String METHOD_GET_SUBJECTSBYFCID="Homework/GetSubjectsByFCID";
}
