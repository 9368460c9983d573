/*
 * Plain holder for one leave record: class, student, teacher, content, and three times kept as
 * strings.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * 请假详情
 */
public class LeaveViewModel {

    /**
     * The field names are capitalized, so a Gson mapping must use exactly the same keys.
     */
    private String ClassName;  // 班级名称
    private String StudentName;  // 学生姓名
    private String FTeacherName;  // 请假老师
    private String FContent;  // 请假内容
    /**
     * These are strings, not dates. DateUtil's parsing accepts this minute-precision layout, so
     * DateUtil.ConverToLong or formatShortDateString can read them.
     */
    private String FStartTime;  // 请假开始时间，格式为yyyy-MM-dd HH:mm
    private String FEndTime;  // 请假结束时间，格式为yyyy-MM-dd HH:mm
    /**
     * ConverToLong on this value followed by DateUtil.getTimeForDate gives relative text such as
     * 刚刚.
     */
    private String FCreateTime;  // 创建时间，格式为yyyy-MM-dd HH:mm

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getFTeacherName() {
        return FTeacherName;
    }

    public void setFTeacherName(String fTeacherName) {
        FTeacherName = fTeacherName;
    }

    public String getFContent() {
        return FContent;
    }

    public void setFContent(String fContent) {
        FContent = fContent;
    }

    public String getFStartTime() {
        return FStartTime;
    }

    public void setFStartTime(String fStartTime) {
        FStartTime = fStartTime;
    }

    public String getFEndTime() {
        return FEndTime;
    }

    public void setFEndTime(String fEndTime) {
        FEndTime = fEndTime;
    }

    public String getFCreateTime() {
        return FCreateTime;
    }

    public void setFCreateTime(String fCreateTime) {
        FCreateTime = fCreateTime;
    }

}
