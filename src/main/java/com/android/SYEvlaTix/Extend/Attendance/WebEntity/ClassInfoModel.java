/*
 * Holds the minimum needed to pick a class: the grade id, the class id and the display name, all
 * as nullable strings with plain accessors.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * 班级信息
 */
public class ClassInfoModel {
    private String FGID;  //年级id

    private String FCID;  //班级id

    private String FName;  //班级名称

    public String getFGID() {
        return FGID;
    }

    public void setFGID(String fGID) {
        FGID = fGID;
    }

    public String getFCID() {
        return FCID;
    }

    public void setFCID(String fCID) {
        FCID = fCID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String fName) {
        FName = fName;
    }

}
