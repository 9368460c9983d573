/*
 * Holds the column names of the teacher contact table, which the manager uses to write, delete,
 * query and search teacher rows.
 */
package com.android.SYEvlaTix.Extend.Contact.DataBase;

import com.android.SYEvlaTix.Base.DataBase.BaseColumn;

public class TeacherColum extends BaseColumn {
    public static final String Column_FUID = "FUID";  // 老师ID号
    /**
     * Filled from the school id passed to the batch writer, not from each teacher record.
     */
    public static final String Column_FSID = "FSID";  // 学校ID号
    public static final String Column_FCID = "FCID";  // 班级ID号
    public static final String Column_FName = "FName";  // 老师姓名
    public static final String Column_FContactPhone = "FContactPhone";  // 老师电话
    public static final String Column_FCloVoipAcc = "FCloVoipAcc";  // Clo ID号
    public static final String Column_FHeadImg = "FHeadImg";  // 头像地址
    public static final String Column_PinYin = "PinYin"; // 拼音
    public static final String Column_FirstPY = "FirstPY"; // 首字母
}
