/*
 * Holds version details: a planned stop time, an update log and a version name as text, plus a
 * numeric status code and version number.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class MciVersionInfo {
	private String FPlanStopTime;
	private int FStatusCode;
	private String FUpdateLog;
	private String FVersionName;
	/**
	 * Being an int, this stays 0 until setFVersionNo is called, so an unset value cannot be told
	 * apart from version 0.
	 */
	private int FVersionNo;

	public String getFPlanStopTime() {
		return FPlanStopTime;
	}

	public void setFPlanStopTime(String FPlanStopTime) {
		this.FPlanStopTime = FPlanStopTime;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}

	public void setFStatusCode(int FStatusCode) {
		this.FStatusCode = FStatusCode;
	}

	public String getFUpdateLog() {
		return FUpdateLog;
	}

	public void setFUpdateLog(String FUpdateLog) {
		this.FUpdateLog = FUpdateLog;
	}

	public String getFVersionName() {
		return FVersionName;
	}

	public void setFVersionName(String FVersionName) {
		this.FVersionName = FVersionName;
	}

	public int getFVersionNo() {
		return FVersionNo;
	}

	public void setFVersionNo(int FVersionNo) {
		this.FVersionNo = FVersionNo;
	}



}
