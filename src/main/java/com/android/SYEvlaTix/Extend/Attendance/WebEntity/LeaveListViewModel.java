/*
 * Holds one leave record as returned by the leave list call, giving the leave id, class, teacher
 * number, class and student names and the two times. AttendanceLeaveListAdapter reads the names
 * and both times to build each row.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

public class LeaveListViewModel {

    private String FLID; // 请假id
    private String FCID;    // 班级ID
    /**
     * Sent again as FSDID when adding a leave, matching the first name in paraAddLeave.
     */
    private String FSDID;   // 老师号码
    private String FClassName;  // 班级名称
    private String FStudentName;    // 学生名字
    /**
     * The adapter hides the start section when this is empty, and otherwise passes the string to
     * DateUtil.formatShortTimeString.
     */
    private String FStartTime;   // 请假开始时间,格式为yyyy-MM-dd HH:mm,例如：2016-03-24 11:01
    /**
     * Empty while the leave is still open, which makes the adapter hide the return-time section
     * for that row.
     */
    private String FEndTime;    // 请假销假时间，格式为yyyy-MM-dd HH:mm,例如：2016-03-24 11:01。如果请假未销假则为空

    public String getFLID() {
        return FLID;
    }

    public void setFLID(String fLID) {
        FLID = fLID;
    }

    public String getFCID() {
        return FCID;
    }

    public void setFCID(String fCID) {
        FCID = fCID;
    }

    public String getFSDID() {
        return FSDID;
    }

    public void setFSDID(String fSDID) {
        FSDID = fSDID;
    }

    public String getFClassName() {
        return FClassName;
    }

    public void setFClassName(String fClassName) {
        FClassName = fClassName;
    }

    public String getFStudentName() {
        return FStudentName;
    }

    public void setFStudentName(String fStudentName) {
        FStudentName = fStudentName;
    }

    public String getFStartTime() {
        return FStartTime;
    }

    public void setFStartTime(String fStartTime) {
        FStartTime = fStartTime;
    }

    public String getFEndTime() {
        return FEndTime;
    }

    public void setFEndTime(String fEndTime) {
        FEndTime = fEndTime;
    }

}
