/*
 * Holds four string values used for instant-messaging login, exposed through plain getters and
 * setters. Each value is null until set, and the setters neither validate nor check the format of
 * what they store.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

/**
 * 容联子账号信息（UserClo.OVoipAccount），登录即时通讯时使用。
 */
public class UserCloVoip {
	/**
	 * 子账号
	 */
	private String SubAccountSid;

	/**
	 * 子账号令牌
	 */
	private String SubToken;

	/**
	 * VoIP账号
	 */
	private String VoipAccount;

	/**
	 * VoIP密码
	 */
	private String VoipPwd;

	public String getSubAccountSid() {
		return SubAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		SubAccountSid = subAccountSid;
	}

	public String getSubToken() {
		return SubToken;
	}

	public void setSubToken(String subToken) {
		SubToken = subToken;
	}

	public String getVoipAccount() {
		return VoipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		VoipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return VoipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		VoipPwd = voipPwd;
	}
}
