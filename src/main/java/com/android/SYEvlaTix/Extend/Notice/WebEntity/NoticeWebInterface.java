/*
 * Endpoint method strings for notices. They have the same "System/..." form that WelcomeActivity
 * passes to doRequest as both method and tag.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

public class NoticeWebInterface {
	public final static String METHOD_POST_SENDINFORM = "System/SendInform";
	public final static String METHOD_GET_INFORMLIST = "System/GetInformList";
	public final static String METHOD_GET_TEACHERGROUPS = "System/GetTeacherGroups";
	public final static String METHOD_GET_TEACHERSBYGROUPID = "System/GetTeachersByGroupId";
	public final static String METHOD_POST_RESENDINFORM= "System/ReSendInform";
}
