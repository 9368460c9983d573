/*
 * Compresses bitmaps to JPEG at quality 80, either into a Base64 string or into a file.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的编码与保存
 */
public class PictureUtil {

	/**
	 * 图片压缩为 JPEG 后的 Base64 字符串（不换行）
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the output on one line, with no inserted newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 以 JPEG 保存到 dirPath 目录下的 fileName，目录不存在时创建
	 */
	public static void savePicToSdcard(Bitmap bitmap, String dirPath, String fileName) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			// An existing file with the same name is overwritten.
			fos = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (IOException e) {
			// Failures are logged rather than thrown, so callers cannot tell whether the file was
			// written.
			LogUtil.e("PictureUtil", "保存图片失败：" + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
