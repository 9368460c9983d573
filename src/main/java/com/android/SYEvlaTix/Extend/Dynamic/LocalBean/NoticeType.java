package com.android.SYEvlaTix.Extend.Dynamic.LocalBean;

/**
 * 通知类型枚举值
 */
public enum NoticeType {
    DefaultType(0),	     //默认
    Attendance(1),      //考勤
    HomeWork(2),		 //作业
    ClassInfo(3),		 //班级公告
    SchoolInfo(4),		 //校园公告
    SystemNotice(5),     //系统通知
    NormalNotice(6),     //普通消息
    ClassCicle(7),	     //班级圈
    MyClass(8);

    private final int val;
    private NoticeType(int value) {
        val = value;
    }
    /**
     * Callers compare numeric type codes with this value, so keep each code fixed if constants are
     * reordered.
     */
    public int getValue() { return val; }

}
