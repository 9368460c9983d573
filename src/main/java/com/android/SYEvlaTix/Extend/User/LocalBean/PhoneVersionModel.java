/*
 * Groups a device's type, system version, app version and a mode value. The system version is kept
 * as text while the app version is an int, so only the app version can be compared numerically.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class PhoneVersionModel {
	private int FType;
	private String FSysVer;
	private int FAppVer;
	private int FMode;

	public int getFType() {
		return FType;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	public String getFSysVer() {
		return FSysVer;
	}

	public void setFSysVer(String fSysVer) {
		FSysVer = fSysVer;
	}

	public int getFAppVer() {
		return FAppVer;
	}

	public void setFAppVer(int fAppVer) {
		FAppVer = fAppVer;
	}

	public int getFMode() {
		return FMode;
	}

	public void setFMode(int fMode) {
		FMode = fMode;
	}

}
