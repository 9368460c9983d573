/*
 * Holds one page of leave list items, with a total count and a last-fetch time string.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

import java.util.List;

/**
 * 请假列表分页结果
 */
public class PageListResultOfLeaveListViewModel {

    /**
     * An int field, so an absent value reads as 0.
     */
    private int Total;
    /**
     * Stays null until it is set, so check it before iterating.
     */
    private List<LeaveListViewModel> Data;
    private String LastGetTime;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<LeaveListViewModel> getData() {
        return Data;
    }

    public void setData(List<LeaveListViewModel> data) {
        Data = data;
    }

    public String getLastGetTime() {
        return LastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        LastGetTime = lastGetTime;
    }

}
