/*
 * Reports connectivity through ConnectivityManager and finds a local IPv4 address by walking the
 * network interfaces.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态相关工具
 */
public class MobileUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, which is reported as no network.
		if (cm == null) {
			return false;
		}
		// null here means there is no active network.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连着 WiFi
	 */
	public static boolean isWIFIAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked, so WiFi that is connected but is not the active
		// network reports false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 本机的第一个非回环 IPv4 地址；没有时为 null
	 */
	public static String GetHostIp() {
		try {
			// getNetworkInterfaces may return null when no interfaces are found, and the loop
			// condition handles that case.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Loopback and IPv6 addresses are skipped. The first match in enumeration
					// order is returned, so on a device with several interfaces the result depends
					// on that order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtil.e("MobileUtils", "获取IP失败：" + e.getMessage());
		}
		return null;
	}
}
