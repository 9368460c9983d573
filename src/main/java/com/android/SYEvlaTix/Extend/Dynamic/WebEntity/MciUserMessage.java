/*
 * Message record of four String fields, each with a plain getter and setter and no checks, so any
 * of them may be null until set.
 */
package com.android.SYEvlaTix.Extend.Dynamic.WebEntity;

/**
 * 用户消息实体类
 */
public class MciUserMessage {

    /**
     * FTitle 消息标题
     * FUName 用户消息发送的来源
     * FTime 时间
     * FContent 消息内容
     */
    private String FTitle;
    private String FUName;
    private String FTime;
    private String FContent;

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

    /**
     * Returned exactly as stored; no trimming or length limit happens here.
     */
    public String getFContent() {
        return FContent;
    }

    public void setFContent(String fContent) {
        FContent = fContent;
    }
}
