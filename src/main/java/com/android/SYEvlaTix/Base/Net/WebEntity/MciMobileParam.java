/*
 * Carries device and app details for a request: app version, phone model, OS version, a position
 * name with longitude and latitude, and a device serial number. Model and OS version come from
 * android.os.Build when the object is constructed and the rest from fixed defaults, and every
 * value can be overwritten through its setter before the object is sent.
 */
package com.android.SYEvlaTix.Base.Net.WebEntity;

import android.os.Build;

/**
 * 手机专用参数
 */
public class MciMobileParam
{
    /**
     * 获取或设置 APP版本号
     */
    private String FAppVer="";

    public void setFAppVer(String param){
        FAppVer=param;
    }
    public String getFAppVer(){
        return FAppVer;
    }
    /**
     * 获取或设置 手机型号
     */
    private String FModel= Build.MODEL;

    public void setFModel(String param){
        FModel=param;
    }
    public String getFModel(){
        return FModel;
    }
    /**
     * 获取或设置 地理位置名称
     */
    private String FPosName=",";

    public void setFPosName(String param){
        FPosName=param;
    }
    public String getFPosName(){
        return FPosName;
    }
    /**
     * 获取或设置 经度
     */
    private float FPosX=0;

    /**
     * Longitude and latitude are plain floats starting at 0, so an unset position cannot be told
     * apart from a real position at 0.
     */
    public void setFPosX(float param){
        FPosX=param;
    }
    public float getFPosX(){
        return FPosX;
    }
    /**
     * 获取或设置 纬度
     */
    private float FPosY=0;

    public void setFPosY(float param){
        FPosY=param;
    }
    public float getFPosY(){
        return FPosY;
    }

    /**
     * 获取或设置 移动设备唯一编号——IMEI
     */
    private String FSerialNo = "357523052714367";

    public void setFSerialNo(String param){
        FSerialNo=param;
    }
    public String getFSerialNo(){
        return FSerialNo;
    }
    /**
     * 获取或设置 手机系统版本号
     */
    private String FSysVer=Build.VERSION.RELEASE;

    public void setFSysVer(String param){
        FSysVer=param;
    }
    public String getFSysVer(){
        return FSysVer;
    }
}
