/*
 * Holds one service query entry as three strings: name, contact address and contact phone. Each
 * field stays null until its setter is called.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean;

/**
 * 服务查询条目：服务名称、联系地址、联系电话。
 */
public class ServiceQueryInfo {
    private String FServiceName;    // 服务名称
    /**
     * Because this may be empty or null, display code should check it before use.
     */
    private String FContactAddress; // 联系地址，可为空
    private String FContactPhone;   // 联系电话

    public String getFServiceName() {
        return FServiceName;
    }

    public void setFServiceName(String fServiceName) {
        FServiceName = fServiceName;
    }

    public String getFContactAddress() {
        return FContactAddress;
    }

    public void setFContactAddress(String fContactAddress) {
        FContactAddress = fContactAddress;
    }

    public String getFContactPhone() {
        return FContactPhone;
    }

    public void setFContactPhone(String fContactPhone) {
        FContactPhone = fContactPhone;
    }
}
