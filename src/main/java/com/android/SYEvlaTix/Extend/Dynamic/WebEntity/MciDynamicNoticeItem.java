/*
 * One notice row carried in the Data list of MciDynamicNotice: plain private fields, each with a
 * getter and setter and no checks or logic, so every value is whatever the parser or caller last
 * set. The fragment hands a Gson TypeToken type for MciDynamicNotice to the reply parser, and
 * these rows come out of that parse.
 */
package com.android.SYEvlaTix.Extend.Dynamic.WebEntity;

public class MciDynamicNoticeItem {

    /**
     * Kept as a String, so IDs must be compared with equals, not ==.
     */
    private String ID;
    /**
     * Category code; the MciDynamicNotice comment lists 1 to 5 and 9, while NoticeType numbers 0
     * to 8, so a value here is not always a NoticeType value.
     */
    private int FType;
    private String FOrgID;
    private String FOrgName;
    private String FTitle;
    private String FUName;
    private String FTime;
    private String FSDID;
    /**
     * Primitive, so it reads false until something sets it.
     */
    private boolean FIsDeleted;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int unRead;

    private String tag1;        // “友班圈”中发送者的UserID
    private String tag2;        // “友班圈”中发送者的照片名称
    /**
     * Held as a String, so the three states must be compared as text, not as numbers.
     */
    private String tag3;        // “友班圈”中“未发送=0 / 已发送=1 / 已删除=2”三种情况之一
    private int tag4;           // “友班圈”中朋友圈类型，如班群等



    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public int getFType() {
        return FType;
    }

    public void setFType(int fType) {
        FType = fType;
    }

    public String getFOrgID() {
        return FOrgID;
    }

    public void setFOrgID(String fOrgID) {
        FOrgID = fOrgID;
    }

    public String getFOrgName() {
        return FOrgName;
    }

    public void setFOrgName(String fOrgName) {
        FOrgName = fOrgName;
    }

    public String getFTitle() {
        return FTitle;
    }

    public void setFTitle(String fTitle) {
        FTitle = fTitle;
    }

    public String getFUName() {
        return FUName;
    }

    public void setFUName(String fUName) {
        FUName = fUName;
    }

    public String getFTime() {
        return FTime;
    }

    public void setFTime(String fTime) {
        FTime = fTime;
    }

    public String getFSDID() {
        return FSDID;
    }

    public void setFSDID(String fSDID) {
        FSDID = fSDID;
    }

    public boolean isFIsDeleted() {
        return FIsDeleted;
    }

    public void setFIsDeleted(boolean fIsDeleted) {
        FIsDeleted = fIsDeleted;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }

    public int getTag4() {
        return tag4;
    }

    public void setTag4(int tag4) {
        this.tag4 = tag4;
    }
}
