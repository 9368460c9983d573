/*
 * Serializable data holder for one account's profile: account, user name, full name, head-image
 * URL and phone. Each is a String read and written through a getter and setter pair. Fields start
 * null, and setters store values as given, with no checks.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import java.io.Serializable;

public class VoipAccountBean implements Serializable {
	
	/**
	 * Fixed stream version; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String voipAccount ;		//账号
	
	private String voipUserName ;		//用户名
	
	private String voipFName ;			//全名
	
	private String headImageUrl ;		//头像地址
	
	private String FMobiPhone ;     	//电话

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipUserName() {
		return voipUserName;
	}

	public void setVoipUserName(String voipUserName) {
		this.voipUserName = voipUserName;
	}

	public String getVoipFName() {
		return voipFName;
	}

	public void setVoipFName(String voipFName) {
		this.voipFName = voipFName;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getFMobiPhone() {
		return FMobiPhone;
	}

	public void setFMobiPhone(String fMobiPhone) {
		FMobiPhone = fMobiPhone;
	}
	
	

}
