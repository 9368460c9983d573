/*
 * Reads the device model, Android ID and OS release through instance methods that hold no state.
 */
package com.android.SYEvlaTix;

import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息：型号、设备标识、系统版本
 */
public class DeviceUtil {

	/**
	 * 设备型号，如 "Pixel 6"
	 */
	public String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public String getDeviceId() {
		// Reads the ANDROID_ID value from Settings.Secure through the application's content
		// resolver.
		return Settings.Secure.getString(KLApplication.getInstance_2().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 系统版本，如 "15"
	 */
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}
