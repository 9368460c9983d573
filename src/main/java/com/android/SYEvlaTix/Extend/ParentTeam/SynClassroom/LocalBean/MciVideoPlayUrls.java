/*
 * Wraps a play-URL response: a status code plus the list of playback entries.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

import java.util.List;

/**
 * 视频播放地址（DescribeVodPlayUrls 的返回）。code为0表示成功。
 */
public class MciVideoPlayUrls {
	private int code;
	/**
	 * Null until set; read it only after checking that the code is 0.
	 */
	private List<MciVideoPlaySet> playSet;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MciVideoPlaySet> getPlaySet() {
		return playSet;
	}

	public void setPlaySet(List<MciVideoPlaySet> playSet) {
		this.playSet = playSet;
	}
}
