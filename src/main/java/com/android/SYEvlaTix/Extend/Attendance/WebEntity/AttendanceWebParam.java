/*
 * Holds the parameter-name arrays for the attendance remote calls, one array per call, each marked
 * with the same Javadoc text as its method constant in AttendanceWebInterface.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * Names differ in case between calls, for example "studentId" against "StudentID" and "id" against
 * "Id", so each must be copied exactly. Order also differs: the teacher call lists classId before
 * time, while paraGetLeaveList lists time first. The add and modify family-phone calls share the
 * same four names.
 */
public class AttendanceWebParam {
    
    /**
     * 获取考勤信息--家长角色
     */
    public static String[] paraGetAttendanceForParent = new String[] { "studentId", "time" };

    /**
     * 获取考勤信息--老师角色
     */
    public static String[] paraGetAttendanceForTeacher = new String[] { "classId", "time" };

    /**
     * 获取请假列表
     */
    public static String[] paraGetLeaveList = new String[] { "time", "classId" };

    /**
     * 获取请假详情
     */
    public static String[] paraGetLeaveInfo = new String[] { "leaveId" };    

    /**
     * 老师请假
     */
    public static String[] paraAddLeave = new String[] { "FSDID", "FCID", "FContent", "FStartTime", "FEndTime" };

    /**
     * 获取班级学生信息
     */
    public static String[] paraGetAttendanceStudents = new String[] { "classId" };

    /**
     * 移动考勤菜单
     */
    public static String[] paraGetClassListByGID = new String[] { "gradeId" };

    /**
     * 获取班级列表v2
     */
    public static String[] paraGetClassListByGIDV2 = new String[] { "gradeId", "schoolId" };

    /**
     * 学生当前位置
     */
    public static String[] paraGetCurrentPosition = new String[] { "studentId" };

    /**
     * 学生历史位置
     */
    public static String[] paraGetHistoricalPosition = new String[] { "studentId", "startTime", "endTime" };

    /**
     * 获取家庭号码
     */
    public static String[] paraGetFamilyPhones = new String[] { "studentId" };

    /**
     * 增加家庭号码
     */
    public static String[] paraAddFamilyPhone = new String[] { "StudentID", "Id", "Name", "Phone" };

    /**
     * 修改家庭号码
     */
    public static String[] paraModifyFamilyPhone = new String[] { "StudentID", "Id", "Name", "Phone" };

    /**
     * 删除家庭号码
     */
    public static String[] paraDeleteFamilyPhone = new String[] { "id" };

    /**
     * 是否已绑定手表
     */
    public static String[] paraIsBindPhoneCard = new String[] { "studentId" };
}
