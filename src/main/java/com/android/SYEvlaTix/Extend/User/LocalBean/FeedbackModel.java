/*
 * Feedback being submitted: the message text and an integer type code. This class does not define
 * what the code values mean.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class FeedbackModel {
    private String FContent;//反馈内容
    private int FTypeCode;//反馈类型

    public int getFTypeCode() {
        return FTypeCode;
    }

    public void setFTypeCode(int FTypeCode) {
        this.FTypeCode = FTypeCode;
    }

    public String getFContent() {
        return FContent;
    }

    public void setFContent(String FContent) {
        this.FContent = FContent;
    }
}
