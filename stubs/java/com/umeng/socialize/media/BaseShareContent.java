// Stand-in for the Umeng share SDK's com.umeng.socialize.media.BaseShareContent: text, title, link and image of a share.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mImage;

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		mImage = image;
	}

	public void setShareMedia(UMImage image) {
		mImage = image;
	}
}
