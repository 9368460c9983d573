/*
 * A school entry with an id, a name and a keyword, marked Serializable so Java serialization can
 * write and read it.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.io.Serializable;

public class SchoolViewModel implements Serializable {
	/**
	 * Fixed so that data written by one build can still be read by another; changing it makes Java
	 * serialization reject instances written under the old value.
	 */
	private static final long serialVersionUID = 8982455096601037162L;
	/**
	 * 学校ID
	 */
	private String FSID;

	/**
	 * 学校名称
	 */
	private String FName;
	/**
	 * 关键字
	 */
	private String keyWord;

	public String getFSID() {
		return FSID;
	}

	public void setFSID(String fSID) {
		FSID = fSID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
