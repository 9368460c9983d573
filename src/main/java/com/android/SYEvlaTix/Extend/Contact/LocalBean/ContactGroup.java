/*
 * Mutable holder for a contact group's name, class id and flag, all set together in the only
 * constructor.
 */
package com.android.SYEvlaTix.Extend.Contact.LocalBean;

/**
 * 通讯录分组。flag为0是老师分组，1及以上是家长分组（按班级顺序编号）。
 */
public class ContactGroup {
    private String name;    // 分组名称
    private String fcid;    // 班级ID，老师分组为空
    private int flag;       // 分组标识

    /**
     * No no-argument constructor is declared, so code that builds instances must pass all three
     * values.
     */
    public ContactGroup(String name, String fcid, int flag) {
        this.name = name;
        this.fcid = fcid;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFcid() {
        return fcid;
    }

    public void setFcid(String fcid) {
        this.fcid = fcid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
