/*
 * Serializable holder pairing a tag name with a URL string; both fields stay null until their
 * setters run.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean;

import java.io.Serializable;

public class MciMediaNoticeImage implements Serializable {
	public String getFTagName() {
		return FTagName;
	}

	public void setFTagName(String fTagName) {
		FTagName = fTagName;
	}

	public String getFUrl() {
		return FUrl;
	}

	public void setFUrl(String fUrl) {
		FUrl = fUrl;
	}

	private String FTagName;
	private String FUrl;
}
