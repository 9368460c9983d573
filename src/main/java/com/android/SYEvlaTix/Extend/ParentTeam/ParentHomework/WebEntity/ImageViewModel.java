/*
 * Holds one image's id and URL string; each field is null until its setter runs.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity;

public class ImageViewModel {
	private String FIMID;
	private String FImgUrl;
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

}
