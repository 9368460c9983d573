/*
 * Declares this package's custom permission name as a string constant.
 */
package com.android.EvlaTix.jzh;

/**这个文件里，主要写permission配置。  */
public final class Manifest {
	public static final class permission {
		public static final String jzh = "getui.permission.GetuiService.com.android.EvlaTix.jzh";
	}
}
