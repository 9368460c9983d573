/*
 * Holds a single playback URL from a play-URL response.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

/**
 * 一个视频播放地址（DescribeVodPlayUrls 返回的 playSet 项）
 */
public class MciVideoPlaySet {
	private String url;	// 播放地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
