/*
 * Plain bean holding just an information item's ID, title and list image, a subset of the fields
 * in Info, with no state, time or counts.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean;

public class TopInfo {
	private String FIID;        // 资讯ID
 	private String FTitle;      // 资讯标题
 	private String FTitleImg;   // 资讯标题列表显示图片
	public String getFIID() {
		return FIID;
	}
	public void setFIID(String fIID) {
		FIID = fIID;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFTitleImg() {
		return FTitleImg;
	}
	public void setFTitleImg(String fTitleImg) {
		FTitleImg = fTitleImg;
	}
}
