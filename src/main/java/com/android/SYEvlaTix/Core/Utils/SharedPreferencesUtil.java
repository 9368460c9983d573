/*
 * Stores and reads typed values in the application's default SharedPreferences, one key per call.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.SYEvlaTix.KLApplication;

/**
 * 读写应用默认的 SharedPreferences
 */
public class SharedPreferencesUtil {

	/**
	 * Looked up again on every call, so every method reads and writes the same default file.
	 */
	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(KLApplication.getInstance_2());
	}

	public static boolean getBooleanValueByKey(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void setBooleanValueByKey(String key, boolean value) {
		// commit writes to disk synchronously and blocks the calling thread until it is done. Its
		// boolean result is not checked.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static int getIntValueByKey(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void setIntValueByKey(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException.
	 */
	public static String getStringValueByKey(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void setStringValueByKey(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
