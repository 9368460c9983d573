/*
 * Builds and hands out the app's folders under the external storage root: a root folder with
 * voice, image, avatar and file subfolders, a camera folder and a hidden temp folder for taken
 * pictures. initFileAccess creates the folders one level at a time. The getters check that storage
 * is mounted and create their folder with parents if needed, or show a toast and return null. The
 * remaining helpers split file names, map an image name to a two-level subfolder and rename files
 * within one folder.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.os.Environment;
import android.text.TextUtils;

import com.EvlaTix.Core.R;
import com.android.SYEvlaTix.Base.BaseApplication;

import java.io.File;

public class FileAccessor {
	public static final String TAG = FileAccessor.class.getName();

	/**
	 * All these paths are resolved once, when the class loads, from the external storage root at
	 * that moment.
	 */
	public static final String APPS_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix"; 
	
	public static final String CAMERA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/EvlaTix";

	public static final String TACK_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix/.tempchat";
	
	public static final String IMESSAGE_VOICE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix/voice";
	public static final String IMESSAGE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix/image";
	public static final String IMESSAGE_AVATAR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix/avatar";
	public static final String IMESSAGE_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvlaTix/file";

	public static void initFileAccess(){
		// mkdir creates only the last level, so the root must be made before its subfolders; the
		// results are not checked.
		File root = new File(APPS_ROOT_DIR);
		if (!root.exists()){
			root.mkdir();
		}
		File voice = new File(IMESSAGE_VOICE);
		if (!voice.exists()){
			voice.mkdir();
		}
		File image = new File(IMESSAGE_IMAGE);
		if (!image.exists()){
			image.mkdir();
		}
		File file = new File(IMESSAGE_FILE);
		if (!file.exists()){
			file.mkdir();
		}
		File avatar = new File(IMESSAGE_AVATAR);
		if (!avatar.exists()){
			avatar.mkdir();
		}
	}
	
	public static File getVoicePathName(){
		File file = null;
		// Storage must be mounted; otherwise a toast with the media-ejected message is shown and
		// the caller gets null.
		if (!isExistExternalStore()) {
			ToastUtils.showMessage(R.string.media_ejected);
			return null;
		}

		file = new File(IMESSAGE_VOICE);
		// mkdirs also creates a missing root, so the getters work even if initFileAccess never
		// ran.
		if (!file.exists() && !file.mkdirs()) {
			ToastUtils.showMessage("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getAvatarPathName(){
		File file = null;
		if (!isExistExternalStore()) {
			ToastUtils.showMessage(R.string.media_ejected);
			return null;
		}

		file = new File(IMESSAGE_AVATAR);
		if (!file.exists() && !file.mkdirs()) {
			ToastUtils.showMessage("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getFilePathName(){
		File file = null;
		if (!isExistExternalStore()) {
			ToastUtils.showMessage(R.string.media_ejected);
			return null;
		}

		file = new File(IMESSAGE_FILE);
		if (!file.exists() && !file.mkdirs()) {
			ToastUtils.showMessage("Path to file could not be created");
			return null;
		}
		return file;
	}

	public static File getImagePathName(){
		File file = null;
		if (!isExistExternalStore()) {
			ToastUtils.showMessage(R.string.media_ejected);
			return null;
		}
		
		file = new File(IMESSAGE_IMAGE);
		if (!file.exists() && !file.mkdirs()) {
			ToastUtils.showMessage("Path to file could not be created");
			return null;
		}
		
		return file;
	}

	/**
	 * Returns the part after the last slash, e.g. "/a/b/c.amr" gives "c.amr"; a path with no slash
	 * comes back unchanged.
	 */
	public static String getFileName(String filePath){
		String result = filePath;
		int index = filePath.lastIndexOf("/");
		if (index != -1){
			result = filePath.substring(index + 1, filePath.length());
		}
		return  result;
	}

	public static String getExternalStorePath() {
		String path = null;
		if (isExistExternalStore()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	public static boolean isExistExternalStore() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getAppContextPath(){
		return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
	}

	/**
	 * Joins the image folder, the two-level subfolder and the name, e.g. "abcdef.jpg" maps to
	 * IMESSAGE_IMAGE + "/ab/cd/abcdef.jpg".
	 */
	public static String getFileUrlByFileName(String fileName){
		return IMESSAGE_IMAGE + File.separator + getSecondLevelDirectory(fileName) + File.separator + fileName;
	}

	/**
	 * Splits the first four characters into two folder levels, e.g. "abcdef.jpg" gives "ab/cd";
	 * empty names or names shorter than four characters give null.
	 */
	public static String getSecondLevelDirectory(String fileName){
		String result = null;
		if (TextUtils.isEmpty(fileName) || fileName.length() < 4){
			return result;
		}
		String subfix1 = fileName.substring(0, 2);
		String subfix2 = fileName.substring(2, 4);
		result = subfix1 + File.separator  +  subfix2;
		return result;
	}

	/**
	 * path is joined to each name with no separator, so it must end with one, e.g. "/x/" +
	 * "a.jpg"; empty arguments or a missing source do nothing, and the rename result is ignored.
	 */
	public static void renameTo(String path, String srcName, String destName){
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(srcName) || TextUtils.isEmpty(destName)){
			return;
		}
		File src = new File(path + srcName);
		File dest = new File(path + destName);
		if(src.exists()){
			src.renameTo(dest);
		}
	}


	/**
	 * Every call returns the same temp.jpg; null only when its folder is missing and cannot be
	 * created.
	 */
	public static File getTackPicFilePath() {
		File file = new File(FileAccessor.TACK_PIC_PATH, "temp.jpg");
		if (!file.getParentFile().exists()) {
			if (!file.getParentFile().mkdirs()) {
				LogUtil.e("hhe", "SD\u9357\u2032\u7b09\u701b\u6a3a\u6e6a");
				file = null;
			}
		}
		return file;
	}
	
}
