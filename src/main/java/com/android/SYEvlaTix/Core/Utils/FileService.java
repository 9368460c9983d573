/*
 * Reads a whole asset file into a String, logging and returning null when the file cannot be
 * opened or read.
 */
package com.android.SYEvlaTix.Core.Utils;

import com.android.SYEvlaTix.KLApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class FileService {

	/**
	 * 以 UTF-8 读取 assets 下的文件全文；读取失败返回 null
	 */
	public static String readFileFromAssets(String fileName) {
		InputStream in = null;
		try {
			in = KLApplication.getInstance_2().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding once over all the collected bytes keeps multi-byte UTF-8 characters intact,
			// even when one is split across two 4096-byte reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e("FileService", "读取assets文件失败：" + fileName);
			return null;
		} finally {
			// Runs on both success and failure. A close error is ignored because the result is
			// already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
