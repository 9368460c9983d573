/*
 * One page of report results: a total count, the list of ReportViewModel rows and a LastGetTime
 * string. The parent report screen parses the response content into this type and reads only
 * getData().
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

import java.util.List;

public class PageListResultOfReportViewModel {
    private int Total;
    private List<ReportViewModel> Data;
    private String LastGetTime;
    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
    public List<ReportViewModel> getData() {
        return Data;
    }
    public void setData(List<ReportViewModel> data) {
        Data = data;
    }


    public String getLastGetTime() {
        return LastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        LastGetTime = lastGetTime;
    }
}
