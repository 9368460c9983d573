/*
 * Agent identity: an admin flag and the list of schools it manages. UserSQLManager stores it as
 * JSON in the AgentIdentity column.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

/**
 * 代理商信息的封装
 */
public class AgentIdentityModel {
    private boolean FIsAdmin;//是否为运营商身份
    private List<SchoolViewModel> LSchools;//管理的校园

    public boolean isFIsAdmin() {
        return FIsAdmin;
    }

    public void setFIsAdmin(boolean FIsAdmin) {
        this.FIsAdmin = FIsAdmin;
    }

    public List<SchoolViewModel> getLSchools() {
        return LSchools;
    }

    public void setLSchools(List<SchoolViewModel> LSchools) {
        this.LSchools = LSchools;
    }
}
