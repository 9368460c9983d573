/*
 * A grade within a school, with its id, its name and its position in the school's order.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class GradeInfo {
    private String FGID;//年级ID

    private String FName;//名字

    /**
     * Held as text, so comparing the values as strings puts "10" before "9".
     */
    private String FOrder;//年级在校园里面的名次排序

    public String getFGID() {
        return FGID;
    }

    public void setFGID(String FGID) {
        this.FGID = FGID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getFOrder() {
        return FOrder;
    }

    public void setFOrder(String FOrder) {
        this.FOrder = FOrder;
    }
}
