/*
 * Serializable holder for one student in an attendance class, plus a search keyword.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

import java.io.Serializable;

/**
 * 考勤班级学生
 */
public class AttendanceStudent implements Serializable {

    /**
     * Fixed, so serialized instances keep reading back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * If read with Gson, the JSON keys must match these capitalized field names exactly, case
     * included.
     */
    private String Id;  // 学生ID
    private String Name;  // 学生姓名
    private String FStudentID;  // 学号
    private String keyWord;  // 搜索关键字，仅本地使用

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFStudentID() {
        return FStudentID;
    }

    public void setFStudentID(String fStudentID) {
        FStudentID = fStudentID;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
