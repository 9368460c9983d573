/*
 * Describes one class as listed for a grade: its id, school, grade, teacher, name, head count and
 * a sort key. All ids are kept as strings, and the two int fields default to 0 when not set.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * 班级列表
 */
public class CaClasses {
    private String Id;  // 班级ID
    private String FSID;  //学校ID
    private String FGID;  // 年级ID
    private String FTID;  // 老师ID
    private String FName;  // 名称
    /**
     * A plain int filled from the response; nothing here checks it against an actual roster.
     */
    private int FStudentsCount;  // 班级人数
    /**
     * Used only to order classes, so two classes with equal values have no defined order among
     * themselves.
     */
    private int FOrder;  // 排序使用的无实际意义

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFSID() {
        return FSID;
    }

    public void setFSID(String fSID) {
        FSID = fSID;
    }

    public String getFGID() {
        return FGID;
    }

    public void setFGID(String fGID) {
        FGID = fGID;
    }

    public String getFTID() {
        return FTID;
    }

    public void setFTID(String fTID) {
        FTID = fTID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String fName) {
        FName = fName;
    }

    public int getFStudentsCount() {
        return FStudentsCount;
    }

    public void setFStudentsCount(int fStudentsCount) {
        FStudentsCount = fStudentsCount;
    }

    public int getFOrder() {
        return FOrder;
    }

    public void setFOrder(int fOrder) {
        FOrder = fOrder;
    }

}
