/*
 * Remote method names. Each one is passed to doRequest as the method to call, and onSuccess
 * compares the returned tag against it to route the response.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.WebEntity;

public class SchoolReportWebInterface
{
    //获取成绩单家长版
    public static final String METHOD_GET_REPORTFORPARENT = "SchoolReport/GetReportForParent";
    //获取考试列表 
    public static final String METHOD_GET_EXAMS = "SchoolReport/GetExams";
    //获取科目列表 
    public static final String METHOD_GET_SUBJECTS = "SchoolReport/GetSubjects";
  //获取成绩单教师版
    public static final String METHOD_GET_REPORTFORTEACHER = "SchoolReport/GetReportForTeacher";
}
