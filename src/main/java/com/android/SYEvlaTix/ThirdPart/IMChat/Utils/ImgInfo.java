/*
 * Plain data holder for one chat image row, linking a local row id and the owning message's local
 * id to the file names of the full and thumbnail images and the full image's byte count, with each
 * field exposed through an unchecked getter and setter.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.Utils;

/**
 * 聊天图片信息：大图和缩略图都保存在图片目录下，这里记的是相对图片目录的文件名
 */
public class ImgInfo {

    /** 本地行号 */
    private long id;
    /** 所属消息的本地ID */
    private long msglocalid;
    /** 大图文件名（相对 FileAccessor.getImagePathName()） */
    private String bigImgPath;
    /** 缩略图文件名（相对 FileAccessor.getImagePathName()） */
    private String thumbImgPath;
    /** 大图字节数 */
    private long totalLen;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsglocalid() {
        return msglocalid;
    }

    public void setMsglocalid(long msglocalid) {
        this.msglocalid = msglocalid;
    }

    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}
