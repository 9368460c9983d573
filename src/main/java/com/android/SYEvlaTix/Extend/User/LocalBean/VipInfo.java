/*
 * Holds one VIP product entry: name, picture address, current and original price, and its id, each
 * with a getter and setter and no checks or conversion.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class VipInfo {
    private String FName;
    private String FPicture; //图片链接
    /**
     * Both prices are floats, so amounts carry binary rounding; compare or format them with that
     * in mind.
     */
    private float FCurrentPrice;//现价
    private float FOriginalPrice;
    /**
     * Product identifier, kept as a string.
     */
    private String FVPID;

    public String getFVPID() {
        return FVPID;
    }

    public void setFVPID(String FVPID) {
        this.FVPID = FVPID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getFPicture() {
        return FPicture;
    }

    public void setFPicture(String FPicture) {
        this.FPicture = FPicture;
    }

    public float getFCurrentPrice() {
        return FCurrentPrice;
    }

    public void setFCurrentPrice(float FCurrentPrice) {
        this.FCurrentPrice = FCurrentPrice;
    }

    public float getFOriginalPrice() {
        return FOriginalPrice;
    }

    public void setFOriginalPrice(float FOriginalPrice) {
        this.FOriginalPrice = FOriginalPrice;
    }
}
