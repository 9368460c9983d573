/*
 * Plain data holder for one detail line. FValue is stored as text, so any comparison must parse
 * it, while FPer, max and min hold results worked out elsewhere and start at 0 and false until
 * set.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

/**
 * 成绩明细的一项：名称与分值。FPer、max、min 由页面按同组最高、最低分算出，用于进度条显示。
 */
public class KeyValueDetailViewMdoel {
    private String FName;
    private String FValue;
    private float FPer;
    private boolean max;
    private boolean min;

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getFValue() {
        return FValue;
    }

    public void setFValue(String FValue) {
        this.FValue = FValue;
    }

    public float getFPer() {
        return FPer;
    }

    public void setFPer(float FPer) {
        this.FPer = FPer;
    }

    public boolean isMax() {
        return max;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public boolean isMin() {
        return min;
    }

    public void setMin(boolean min) {
        this.min = min;
    }
}
