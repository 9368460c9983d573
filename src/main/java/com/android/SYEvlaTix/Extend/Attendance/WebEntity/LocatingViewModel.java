/*
 * Plain holder for one located position: coordinates, address and the time of the fix.
 */
package com.android.SYEvlaTix.Extend.Attendance.WebEntity;

/**
 * 学生定位位置
 */
public class LocatingViewModel {

    /**
     * Coordinates are kept as text. Callers must parse them, e.g. with Double.parseDouble, which
     * throws NumberFormatException on a malformed value.
     */
    private String lat;  // 纬度
    private String lng;  // 经度
    private String address;  // 地址
    /**
     * Lowercase, unlike the capitalized fields of the other entities here.
     */
    private String gpstime;  // 定位时间，格式为yyyy-MM-dd HH:mm

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

}
