/*
 * Plain data holder for a banner entry's name and title image URL, exposed both as public fields
 * and through matching getters and setters.
 */
package com.android.SYEvlaTix.Base.LocalBean;

/**
 * 横幅（品牌）项：名称和标题图片地址
 */
public class MciBrandBase {
    /**
     * 获取或设置 名称
     */
    public String FName;

    /**
     * 获取或设置 标题图片地址
     */
    public String FTitleImgUrl;

    public String getFName() {
        return FName;
    }

    public void setFName(String value) {
        this.FName = value;
    }

    public String getFTitleImgUrl() {
        return FTitleImgUrl;
    }

    public void setFTitleImgUrl(String value) {
        this.FTitleImgUrl = value;
    }
}
