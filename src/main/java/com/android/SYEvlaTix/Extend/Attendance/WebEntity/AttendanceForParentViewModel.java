/*
 * Holds one attendance entry for a parent: a title, a list of in/out attendance records and a list
 * of leave records. The setters store the list references as given, and the fields stay null until
 * they are set.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

import java.util.List;

/**
 * 教师考勤日志
 */
public class AttendanceForParentViewModel {

    /**
     * Each element is one gate event, using the entering/leaving type codes defined in
     * AttendanceViewModel.
     */
    private List<AttendanceViewModel> FAttendanceRecords; 
    private List<LeaveViewModel> FLeaveRecords; 

    private String FTitle;  // 老师及发送时间

    public String getFTitle() {
        return FTitle;
    }

    public void setFTitle(String fTitle) {
        FTitle = fTitle;
    }

    public List<AttendanceViewModel> getFAttendanceRecords() {
        return FAttendanceRecords;
    }

    public void setFAttendanceRecords(
            List<AttendanceViewModel> fAttendanceRecords) {
        FAttendanceRecords = fAttendanceRecords;
    }

    public List<LeaveViewModel> getFLeaveRecords() {
        return FLeaveRecords;
    }

    public void setFLeaveRecords(List<LeaveViewModel> fLeaveRecords) {
        FLeaveRecords = fLeaveRecords;
    }
}
