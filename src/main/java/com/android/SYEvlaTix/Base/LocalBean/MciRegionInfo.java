/*
 * Holds one region record (codes, names, grade, order and parent region code) as public fields
 * with getters and setters, and lets it travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel work as a pair: the writer emits FRID, FName,
 * FFullName, FGradeCode, FUpRID and FOrderNo in that sequence, and the reader pulls them back in
 * the same sequence.
 */
package com.android.SYEvlaTix.Base.LocalBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域描述文件
 */
public class MciRegionInfo  implements Parcelable {
    /**
     * 获取或设置 全名
     */
    public String FFullName;

    /**
     * 获取或设置 级别序号
     */
    public int FGradeCode;

    /**
     * 获取或设置 是否已删除
     */
    public boolean FIsDeleted;

    /**
     * 获取或设置 名称
     */
    public String FName;

    /**
     * 获取或设置 排序
     */
    public int FOrderNo;

    /**
     * 获取或设置 区域编号
     */
    public String FRID;

    /**
     * 获取或设置 上级区域GUID
     */
    public String FUpRID;

    /**
     * 获取或设置 全名
     */
    public String getFFullName() {
        return FFullName;
    }

    public void setFFullName(String value) {
        this.FFullName = value;
    }

    /**
     * 获取或设置 级别序号
     */
    public int getFGradeCode() {
        return FGradeCode;
    }

    public void setFGradeCode(int value) {
        this.FGradeCode = value;
    }

    /**
     * 获取或设置 是否已删除
     */
    public boolean getIsFIsDeleted() {
        return FIsDeleted;
    }

    public void setFIsDeleted(boolean value) {
        this.FIsDeleted = value;
    }

    /**
     * 获取或设置 名称
     */
    public String getFName() {
        return FName;
    }

    public void setFName(String value) {
        this.FName = value;
    }

    /**
     * 获取或设置 排序
     */
    public int getFOrderNo() {
        return FOrderNo;
    }

    public void setFOrderNo(int value) {
        this.FOrderNo = value;
    }

    /**
     * 获取或设置 区域编号
     */
    public String getFRID() {
        return FRID;
    }

    public void setFRID(String value) {
        this.FRID = value;
    }

    /**
     * 获取或设置 上级区域GUID
     */
    public String getFUpRID() {
        return FUpRID;
    }

    public void setFUpRID(String value) {
        this.FUpRID = value;
    }

    /**
     * Rebuilds an instance from a parcel by starting from a fresh object and filling fields one by
     * one; any field not read here keeps the Java default of the new object (null, 0 or false).
     */
    public static final Creator<MciRegionInfo> CREATOR = new Creator<MciRegionInfo>() {
        public MciRegionInfo createFromParcel(Parcel source) {
            MciRegionInfo param =new MciRegionInfo();
            // Reads must follow the write order in writeToParcel exactly, because a Parcel is read
            // by position; swapping two string reads would silently swap their values, and moving
            // an int read between strings would misalign every later read.
            param.FRID=source.readString();
            param.FName=source.readString();
            param.FFullName=source.readString();
            param.FGradeCode=source.readInt();
            param.FUpRID=source.readString();
            param.FOrderNo=source.readInt();
            return param;
        }
        public MciRegionInfo[] newArray(int size) {
            return new MciRegionInfo[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Adding a field means appending a write here and the matching read at the same position
        // in CREATOR.
        parcel.writeString(this.FRID);
        parcel.writeString(this.FName);
        parcel.writeString(this.FFullName);
        parcel.writeInt(this.FGradeCode);
        parcel.writeString(this.FUpRID);
        parcel.writeInt(this.FOrderNo);
    }
}
