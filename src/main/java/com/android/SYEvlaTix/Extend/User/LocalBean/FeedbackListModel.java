/*
 * One entry in a feedback list: the sending user, the text, the contact email, the submission
 * time, the reply text and the record's id. Every value is kept as received, and the time is a
 * string that is not parsed here.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class FeedbackListModel {
    /**
     * The sender's details, held as a separate FeedbackUser object.
     */
    private FeedbackUser feedbackUser;
    private String FContent;//反馈内容
    private String FEmail;//反馈邮箱
    private String FTime;//反馈时间
    private String FReplyContent;//回复内容
    private String Id;//该条记录对应的ID

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public FeedbackUser getFeedbackUser() {
        return feedbackUser;
    }

    public void setFeedbackUser(FeedbackUser feedbackUser) {
        this.feedbackUser = feedbackUser;
    }

    public String getFContent() {
        return FContent;
    }

    public void setFContent(String FContent) {
        this.FContent = FContent;
    }

    public String getFEmail() {
        return FEmail;
    }

    public void setFEmail(String FEmail) {
        this.FEmail = FEmail;
    }

    public String getFTime() {
        return FTime;
    }

    public void setFTime(String FTime) {
        this.FTime = FTime;
    }

    public String getFReplyContent() {
        return FReplyContent;
    }

    public void setFReplyContent(String FReplyContent) {
        this.FReplyContent = FReplyContent;
    }
}
