package com.android.SYEvlaTix.Extend.Dynamic.WebEntity;

/**
 * 动态参数值
 */
public class DynamicWebParam {

    /**
     * 获取系统通知列表参数字段
     */
    public static final String[] getDynamicList = new String[] {
            "lastGetTime"
    };

    /**
     * 获取公告动态列表参数字段
     */
    public static final String[] getDynamicGrid = new String[] {
            "fsdid",
            "lastGetTime"
    };


}
