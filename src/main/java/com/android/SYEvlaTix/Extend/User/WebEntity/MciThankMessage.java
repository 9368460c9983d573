/*
 * Carries one thank-you message: id, title, content, creator id and creation time, all kept as
 * strings. It is Serializable so it can be passed or stored as a whole, and toString prints every
 * field for logging.
 */
package com.android.SYEvlaTix.Extend.User.WebEntity;

import java.io.Serializable;

public class MciThankMessage  implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String FID;
	private String FTitle;
	private String FContent;
	private String FCrtUID;
	private String FCrtTime;
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	public String getFCrtUID() {
		return FCrtUID;
	}
	public void setFCrtUID(String fCrtUID) {
		FCrtUID = fCrtUID;
	}
	public String getFCrtTime() {
		return FCrtTime;
	}
	public void setFCrtTime(String fCrtTime) {
		FCrtTime = fCrtTime;
	}
	
	/**
	 * Prints every field in a bracketed list; null fields appear as "null".
	 */
	@Override
	public String toString() {
		return "[FID="+FID+" FTitle="+FTitle
				+" FContent="+FContent+" FCrtUID="+FCrtUID
				+" FCrtTime="+FCrtTime+"]";
	}
	
}
