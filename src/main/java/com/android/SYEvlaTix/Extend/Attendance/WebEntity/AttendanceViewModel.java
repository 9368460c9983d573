/*
 * Holds a single gate event for a student: the name, the direction and the time. The time is kept
 * as a string in the format its comment gives.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

public class AttendanceViewModel {
    private String FStudentName;    // 考勤学生姓名
    /**
     * Only codes 0 and 1 are documented. The int default is 0, so a record whose type was never
     * set reads as entering.
     */
    private int FType;      // 考勤类型0：进校，1：出校
    private String FTime;   // 考勤时间，格式为yyyy-MM-dd HH:mm，例如：2016-03-24 11:01

    public String getFStudentName() {
        return FStudentName;
    }

    public void setFStudentName(String fStudentName) {
        FStudentName = fStudentName;
    }

    public int getFType() {
        return FType;
    }

    public void setFType(int fType) {
        FType = fType;
    }

    public String getFTime() {
        return FTime;
    }

    public void setFTime(String fTime) {
        FTime = fTime;
    }
}
