/*
 * Plain holder of one option's id, display name and selected flag, with no logic; which options
 * may be selected together is left entirely to callers.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.LocalBean;

/**
 * 成绩单选择对话框中的一项（班级、考试或科目）。id为空表示“全部”。
 */
public class SRSelDialogInfo {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
