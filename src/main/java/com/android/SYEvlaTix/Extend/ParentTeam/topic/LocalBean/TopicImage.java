/*
 * Describes one image attached to a topic: its content string and a flag that marks whether it is
 * the topic's title image.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean;

public class TopicImage {
	private String FImgContent;
	private boolean FIsTitleImg;
	public String getFImgContent() {
		return FImgContent;
	}
	public void setFImgContent(String fImgContent) {
		FImgContent = fImgContent;
	}
	public boolean isFIsTitleImg() {
		return FIsTitleImg;
	}
	public void setFIsTitleImg(boolean fIsTitleImg) {
		FIsTitleImg = fIsTitleImg;
	}
	
	

}
