package com.android.SYEvlaTix.Extend.Dynamic.WebEntity;

/**
 * 动态接口类
 */
public class DynamicWebInterface {

    //获取动态列表
    public static final String METHOD_GET_DYNAMIC_INFO = "System/GetDynamicInfo";
    //获取系统通知列表
    public static final String METHOD_GET_DYNAMIC_LIST = "System/GetDynamicList";
    //获取公告列表
    public static final String METHOD_GET_DYNAMIC_GRID = "System/GetDynamicGrid";

}
