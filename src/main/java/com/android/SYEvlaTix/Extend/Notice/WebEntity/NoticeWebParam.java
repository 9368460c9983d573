/*
 * Parameter-name arrays for the notice requests. As in WelcomeActivity, a caller pairs each array
 * with a values array, so their order and length must match.
 */
package com.android.SYEvlaTix.Extend.Notice.WebEntity;

public class NoticeWebParam {
	public static String[] paraSendInform = new String[] { "FTitle",
			"FContent", "FIsSendMessage", "FReceiverIds", "FReceiverName",
			"FReceiverUserType", "FReceiverType", "FCrtUID", "FIpAddr",
			"FSID" };



	/**
	 * Three names, so a GetInformList call supplies school id, row count and last fetch time in
	 * that order.
	 */
	public static String[] paraGetInformList = new String[] {
			"schoolId", "rows", "lastGetTime" };
	public static String[] paraGetTeacherGroups = new String[] { "schoolId"};
	public static String[] paraGetTeachersByGroupId = new String[] { "groupId"};
	public static String[] paraReSendInform = new String[] { "id"};
}
