/*
 * Holds one app version record: a numeric version number, a display name, a status code, a planned
 * stop time and an update log, each with a plain getter and setter. The stop time is kept as the
 * string it arrives as; nothing here parses it or interprets the status code.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class VersionInfoModel {
    private int FVersionNo;
    private String FVersionName;
    /**
     * Stored as a bare int; its meaning is decided by the code that reads it.
     */
    private int  FStatusCode;
    private String FPlanStopTime;
    private String FUpdateLog;

    public int getFVersionNo() {
        return FVersionNo;
    }

    public void setFVersionNo(int fVersionNo) {
        FVersionNo = fVersionNo;
    }

    public String getFVersionName() {
        return FVersionName;
    }

    public void setFVersionName(String fVersionName) {
        FVersionName = fVersionName;
    }

    public int getFStatusCode() {
        return FStatusCode;
    }

    public void setFStatusCode(int fStatusCode) {
        FStatusCode = fStatusCode;
    }

    public String getFPlanStopTime() {
        return FPlanStopTime;
    }

    public void setFPlanStopTime(String fPlanStopTime) {
        FPlanStopTime = fPlanStopTime;
    }

    public String getFUpdateLog() {
        return FUpdateLog;
    }

    public void setFUpdateLog(String fUpdateLog) {
        FUpdateLog = fUpdateLog;
    }
}
