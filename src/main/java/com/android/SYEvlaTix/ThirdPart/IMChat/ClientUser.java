/*
 * Holds the chat login identity: an account id fixed at construction and three credentials that
 * are filled in later through their setters.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

/**
 * 当前登录即时聊天的用户：云通讯账号及其子账号、密码
 */
public class ClientUser {

    /** 云通讯账号 */
    private String userId;
    /** 子账号 */
    private String subSid;
    /** 子账号令牌 */
    private String subToken;
    /** 账号密码 */
    private String userToken;

    /**
     * Only the account id is set here; the sub-account id, its token and the account password stay
     * null until their setters are called.
     */
    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubSid() {
        return subSid;
    }

    public void setSubSid(String subSid) {
        this.subSid = subSid;
    }

    public String getSubToken() {
        return subToken;
    }

    public void setSubToken(String subToken) {
        this.subToken = subToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
