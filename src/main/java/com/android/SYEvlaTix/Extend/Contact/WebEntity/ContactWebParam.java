package com.android.SYEvlaTix.Extend.Contact.WebEntity;

/**
 * 网络接口的参数
 * 
 */
public class ContactWebParam {

	/** 获取老师集合 */
	public static String[] paraGetTeachers = { "sid", "page", "rows",
			"lastGetTime", "cid" };

	/** 获取家长集合 */
	public static String[] paraGetParents = { "sid", "page", "rows",
			"lastGetTime", "cids" };

}
