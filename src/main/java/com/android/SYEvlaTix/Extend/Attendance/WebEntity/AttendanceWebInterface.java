package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * 考勤平台接口
 * 
 */
public class AttendanceWebInterface {

    /**
     * 获取考勤信息--家长角色
     */
    public static final String METHOD_GET_ATTENDANCEFORPARENT =  "Attendance/GetAttendanceForParent";

    /**
     * 获取考勤信息--老师角色
     */
    public static final String METHOD_GET_ATTENDANCEFORTEACHER =  "Attendance/GetAttendanceForTeacher";

    /**
     * 获取请假列表
     */
    public static final String METHOD_GET_LEAVELIST =  "Attendance/GetLeaveList";

    /**
     * 获取请假信息
     */
    public static final String METHOD_GET_LEAVEINFO =  "Attendance/GetLeaveInfo";

    /**
     * 老师请假
     */
    public static final String METHOD_POST_ADDLEAVE =  "Attendance/AddLeave";

    /**
     * 获取班级学生信息
     */
    public static final String METHOD_GET_ATTENDANCESTUDENTS =  "Attendance/GetAttendanceStudents";

    /**
     * 移动考勤菜单
     */
    public static final String METHOD_GET_CLASSLISTBYGID =  "System/GetClassListByGID";

    /**
     * 获取班级列表v2
     */
    public static final String METHOD_GET_CLASSLISTBYGIDV2 =  "System/GetClassListByGIDV2";

    /**
     * 学生当前位置
     */
    public static final String METHOD_GET_CURRENTPOSITION =  "Attendance/GetCurrentPosition";

    /**
     * 学生历史位置
     */
    public static final String METHOD_GET_HISTORYPOSITION =  "Attendance/GetHistoricalPosition";

    /**
     * 获取家庭号码
     */
    public static final String METHOD_GET_FAMILYPHONES =  "Attendance/GetFamilyPhones";

    /**
     * 增加家庭号码
     */
    public static final String METHOD_ADD_FAMILYPHONE =  "Attendance/AddFamilyPhone";

    /**
     * 修改家庭号码
     */
    public static final String METHOD_MODIFY_FAMILYPHONE =  "Attendance/ModifyFamilyPhone";

    /**
     * 删除家庭号码
     */
    public static final String METHOD_DELETE_FAMILYPHONE =  "Attendance/RemoveFamilyPhone";

    /**
     * 是否已绑定手表
     */
    public static final String METHOD_IS_BINDPHONECARD =  "System/IsBindPhoneCard";
}
