/*
 * A class within a school, holding only its id and display name.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class ClassInfo {
    private String FCID;//班级ID

    private String FName;//名字

    public String getFCID() {
        return FCID;
    }

    public void setFCID(String FCID) {
        this.FCID = FCID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }
}
