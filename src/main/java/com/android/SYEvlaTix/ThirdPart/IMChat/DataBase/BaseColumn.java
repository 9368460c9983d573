/*
 * String constants naming an ID column and an unread-count column.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

public class BaseColumn {
	
	public static final String ID = "ID";
	
	public static final String UNREAD_NUM = "unreadCount";

}
