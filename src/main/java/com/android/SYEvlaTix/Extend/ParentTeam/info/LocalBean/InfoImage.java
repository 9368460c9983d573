/*
 * Plain bean for one image attached to an information item; InfoDetails holds a list of these.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class InfoImage {
	private String FIMID; // 附加图片ID
	private String FImgUrl; // 附加图片地址
	/**
	 * Width and height are floats and read as 0 when unset, so any ratio of the two needs a zero
	 * check.
	 */
	private float     FWidth;    //宽度
	private float     FHeight;   //高度
	private boolean   FIsTitleImg;  //是否是标题图片
	
	public String getFIMID() {
		return FIMID;
	}

	public void setFIMID(String fIMID) {
		FIMID = fIMID;
	}

	public String getFImgUrl() {
		return FImgUrl;
	}

	public void setFImgUrl(String fImgUrl) {
		FImgUrl = fImgUrl;
	}

	public float getFWidth() {
		return FWidth;
	}

	public void setFWidth(float fWidth) {
		FWidth = fWidth;
	}

	public float getFHeight() {
		return FHeight;
	}

	public void setFHeight(float fHeight) {
		FHeight = fHeight;
	}

	public boolean isFIsTitleImg() {
		return FIsTitleImg;
	}

	public void setFIsTitleImg(boolean fIsTitleImg) {
		FIsTitleImg = fIsTitleImg;
	}
	
}
