/*
 * Measures and empties cache directories by walking the file tree recursively. Every method is
 * static, and getInstance only hands out one shared object of the class.
 */
package com.android.SYEvlaTix.Core.Utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存文件夹的大小统计与清除
 */
public class FileCache {

	private static FileCache sInstance;

	/**
	 * Synchronized so that two concurrent first callers cannot create two instances.
	 */
	public static synchronized FileCache getInstance() {
		if (sInstance == null) {
			sInstance = new FileCache();
		}
		return sInstance;
	}

	/**
	 * 文件或文件夹（含子文件夹）的总字节数；不存在时为0
	 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory or on an I/O error, and that
		// directory then counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数格式化为 KB/MB/GB，保留两位小数，如 0.00KB、1.50MB
	 */
	public static String setFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Units are 1024-based. For example, 1572864 bytes is 1536 KB, which moves on to MB and
		// prints 1.50MB. Anything under 1 KB still prints in KB, so 0 bytes gives 0.00KB.
		double kb = size / 1024.0;
		if (kb < 1024) {
			return df.format(kb) + "KB";
		}
		double mb = kb / 1024.0;
		if (mb < 1024) {
			return df.format(mb) + "MB";
		}
		return df.format(mb / 1024.0) + "GB";
	}

	/**
	 * 删除文件夹里的所有内容，文件夹本身保留；传入文件时删除该文件
	 */
	public static void deleteCacheFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Subdirectories are emptied first because File.delete only removes an empty
				// directory.
				if (child.isDirectory()) {
					deleteCacheFile(child);
				}
				child.delete();
			}
		}
	}
}
