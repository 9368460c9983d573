/*
 * Holds the column names of the parent contact table. ContactSQLManager uses them to build its
 * REPLACE, DELETE and select statements and to find columns in query cursors.
 */
package com.android.SYEvlaTix.Extend.Contact.DataBase;

import com.android.SYEvlaTix.Base.DataBase.BaseColumn;

public class ParentColum extends BaseColumn {
    /**
     * DELETE uses this column to find the rows to remove, and REPLACE writes it first.
     */
    public static final String Column_FUID = "FUID";  // 通讯录ID号
    public static final String Column_FCID = "FCID";  // 班级ID号
    public static final String Column_FContactPhone = "FContactPhone";  // 联系人电话
    public static final String Column_FRelation = "FRelation";  // 和孩子的关系
    public static final String Column_FStudentName = "FStudentName";  // 孩子的姓名
    public static final String Column_FCloVoipAcc = "FCloVoipAcc";  // Clo ID号
    public static final String Column_FHeadImg = "FHeadImg";  // 头像地址
    public static final String Column_PinYin = "PinYin"; // 拼音
    public static final String Column_FirstPY = "FirstPY"; // 首字母
    public static final String Column_FCareer = "FCareer";  // 职业
    public static final String Column_FHobby = "FHobby";  // 个人爱好
    public static final String Column_FSign = "FSign";  // 签名
    /**
     * Stored and read as an integer, unlike most of the other columns, which hold text.
     */
    public static final String Column_FSex = "FSex";  // 性别
    public static final String Column_FSDID = "FSDID";
    public static final String Column_FStudentId = "FStudentId";  // 孩子的ID号
    public static final String Column_FShortPhone = "FShortPhone";  // 短号
    public static final String Column_FShortPhoneMark = "FShortPhoneMark";
    /**
     * Holds 1 or 0 as written by the manager; reads treat only 1 as VIP.
     */
    public static final String Column_FIsVIP = "FIsVIP";  // 是否为VIP联系人
}
