package com.android.SYEvlaTix.Extend.Contact.WebEntity;

/**
 * 接口
 * 
 */
public class ContactWebInterface {

	/** 获取老师集合 */
	public static final String METHOD_GET_TEACHERS = "AddressBook/GetTeachers";
	/** 获取家长集合 */
	public static final String METHOD_GET_PARENTS = "AddressBook/GetParents";

}
