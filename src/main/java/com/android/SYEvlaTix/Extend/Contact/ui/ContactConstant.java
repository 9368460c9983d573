package com.android.SYEvlaTix.Extend.Contact.ui;

/**
 * 接口的常量
 * 
 */
public class ContactConstant {

	/** 老师集合的最后获取时间 */
	public static final String FTeacherListLastGetTime = "FTeacherListLastGetTime";
	/** 家长集合的最后获取的时间 */
	public static final String FParentListLastGetTime = "FParentListLastGetTime";

}
