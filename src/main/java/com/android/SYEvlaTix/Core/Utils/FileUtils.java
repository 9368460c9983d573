package com.android.SYEvlaTix.Core.Utils;

/**
 * 文件名工具
 */
public class FileUtils {

	/**
	 * 文件扩展名（含点，小写），如 "/a/b.JPG" 得 ".jpg"；没有扩展名时为 ""
	 */
	public static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a directory name, e.g. "/a.b/c" has its dot at 2
		// and its slash at 4, so it has no extension.
		if (dot < 0 || dot < slash) {
			return "";
		}
		return path.substring(dot).toLowerCase();
	}
}
