/*
 * Holds one parsed server response for the service query list: a total, the entries the adapter
 * shows, and a time string sent with the page.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean;

import java.util.List;

public class ResultOfServiceQuery {
    private int Total;
    /**
     * Only this list is read by the activity, which copies its entries into the adapter's own
     * list.
     */
    private List<ServiceQueryInfo> Data;
    private String LastGetTime;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<ServiceQueryInfo> getData() {
        return Data;
    }

    public void setData(List<ServiceQueryInfo> data) {
        Data = data;
    }

    public String getLastGetTime() {
        return LastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        LastGetTime = lastGetTime;
    }
}
