/*
 * Wraps a page of parent attendance entries, together with a total count and a last-fetch time
 * string.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

import java.util.List;

public class PageListResultOfAttendance {

    /**
     * Set on its own from the response, so it need not equal Data.size().
     */
    private int Total;
    private List<AttendanceForParentViewModel> Data;
    private String LastGetTime;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<AttendanceForParentViewModel> getData() {
        return Data;
    }

    public void setData(List<AttendanceForParentViewModel> data) {
        Data = data;
    }

    public String getLastGetTime() {
        return LastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        LastGetTime = lastGetTime;
    }

}
