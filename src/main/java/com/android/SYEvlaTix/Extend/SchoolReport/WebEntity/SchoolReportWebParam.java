/*
 * Parameter name arrays for the remote methods. Each array is sent alongside a value array whose
 * entries must be in the same order.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

public class SchoolReportWebParam
{
    //获取成绩单家长版
    public static String[] paraGetReportForParent = {"studentId", "getTime", "type"};
    //获取考试列表
    public static String[] paraGetExams = {"classId", "getTime"};
    //获取科目列表
    public static String[] paraGetSubjects = {"examId"};
    //获取成绩单教师版
    public static String[] paraGetReportForTeacher = {"examId", "classId", "subjectId"};
}
