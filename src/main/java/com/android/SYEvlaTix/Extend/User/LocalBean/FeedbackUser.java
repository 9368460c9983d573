/*
 * The sender shown with a feedback entry: the user id, the user name and the address of the head
 * image, all kept as plain strings.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class FeedbackUser {
    private String FUID;
    private String FUserName;
    private String FHeadURL;

    public String getFUID() {
        return FUID;
    }

    public void setFUID(String FUID) {
        this.FUID = FUID;
    }

    public String getFUserName() {
        return FUserName;
    }

    public void setFUserName(String FUserName) {
        this.FUserName = FUserName;
    }

    public String getFHeadURL() {
        return FHeadURL;
    }

    public void setFHeadURL(String FHeadURL) {
        this.FHeadURL = FHeadURL;
    }
}
