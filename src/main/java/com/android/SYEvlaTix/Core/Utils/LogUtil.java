/*
 * Thin wrappers over android.util.Log, with single-argument forms that log under DEFAULT_TAG.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.util.Log;

/**
 * 日志工具类，统一输出到 android.util.Log
 */
public class LogUtil {

	/** 未指定标签时使用的默认标签 */
	private static final String DEFAULT_TAG = "SYEvlaTix";

	public static String getLogUtilsTag(Class<?> clazz) {
		// Returns the simple class name for use as a tag, e.g. "DateUtil" for DateUtil.class.
		return clazz.getSimpleName();
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so Log always receives a
		// non-null string.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		w(DEFAULT_TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
