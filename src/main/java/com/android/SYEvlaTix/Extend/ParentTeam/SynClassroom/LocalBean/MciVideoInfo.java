/*
 * Wraps a video info response: a status code plus the file entries that carry cover images.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

/**
 * 视频播放信息以及文件地址（DescribeVodInfo 的返回）。code为0表示成功。
 */
public class MciVideoInfo {
	private int code;
	/**
	 * Null until set; read it only after checking that the code is 0.
	 */
	private List<MciVideoFileSet> fileSet;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MciVideoFileSet> getFileSet() {
		return fileSet;
	}

	public void setFileSet(List<MciVideoFileSet> fileSet) {
		this.fileSet = fileSet;
	}
}
