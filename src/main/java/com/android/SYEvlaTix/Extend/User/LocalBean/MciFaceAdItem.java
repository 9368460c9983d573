/*
 * One face ad: an id, an image address, a deleted flag, an expiry time and an outbound address.
 * The expiry time is a string and is not checked here.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class MciFaceAdItem {
    private String FNID;

    private String FImgUrl;

    /**
     * A boxed Boolean, so it can be null, and unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean FIsDeleted;

    private String FExpTime;

    private String FOutUrl;

    public String getFExpTime() {
        return FExpTime;
    }

    public void setFExpTime(String fExpTime) {
        FExpTime = fExpTime;
    }

    public String getFImgUrl() {
        return FImgUrl;
    }

    public void setFImgUrl(String fImgUrl) {
        FImgUrl = fImgUrl;
    }

    public Boolean getFIsDeleted() {
        return FIsDeleted;
    }

    public void setFIsDeleted(Boolean fIsDeleted) {
        FIsDeleted = fIsDeleted;
    }

    public String getFNID() {
        return FNID;
    }

    public void setFNID(String fNID) {
        FNID = fNID;
    }

    public String getFOutUrl() {
        return FOutUrl;
    }

    public void setFOutUrl(String fOutUrl) {
        FOutUrl = fOutUrl;
    }
}
