/*
 * Holds the cover image URL of one entry in a video info response.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean;

/**
 * 视频信息中的一个文件（DescribeVodInfo 返回的 fileSet 项）
 */
public class MciVideoFileSet {
	private String imageUrl;	// 视频封面图片地址

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
