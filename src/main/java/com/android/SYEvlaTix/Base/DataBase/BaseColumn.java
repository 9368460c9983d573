package com.android.SYEvlaTix.Base.DataBase;

/**
 * Shared column-name constants for table definitions.
 */
public class BaseColumn {
	/**
	 * 基础字段  id
	 */
	public final static String Column_ID = "id";
}
