package com.android.SYEvlaTix.Extend.Dynamic.WebEntity;

import java.util.ArrayList;

/**
 * 通知公告实体类
 */
public class MciDynamicNotice {

    /**
     * ID 最新ID
     * FType 1.考勤2.作业3.班级公告4.学校公告5.系统通知9.消息
     * FOrgID 组织类型(班级、学校)ID
     * FOrgName 组织类型(班级、学校)ID 班级名称 、学校名称
     * FTitle 公告标题或课程名称
     * FUName 老师或接送人或接送家长
     * FTime 时间
     * FSDID 学生ID
     * FIsDeleted  是否删除，同步使用
     * Data 通知公告 非空为有更新，为空时提示 已无更新
     * LastGetTime 最后同步时间，下次请求取此字段
     */
    private int Total;
    private ArrayList<MciDynamicNoticeItem> Data;
    /**
     * Saved by DynamicFragment per user (and per student when bound) and sent back as lastGetTime
     * on the next request.
     */
    private String LastGetTime;


    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public ArrayList<MciDynamicNoticeItem> getData() {
        return Data;
    }

    public void setData(ArrayList<MciDynamicNoticeItem> data) {
        Data = data;
    }

    public String getLastGetTime() {
        return LastGetTime;
    }

    public void setLastGetTime(String lastGetTime) {
        LastGetTime = lastGetTime;
    }
}
