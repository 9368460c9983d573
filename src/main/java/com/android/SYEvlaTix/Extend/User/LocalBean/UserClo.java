/*
 * Holds connection settings for two outside services. The first uses a domain, a port, a main
 * account and its token, all as strings; the second uses an app id and a nested UserCloVoip
 * account object. Each value is stored as given, with no format check.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class UserClo {
	// ----------------------网宿----------------------------
	/**
	 * 网宿Domain
	 */
	private String FDomain;

	/**
	 * 网宿Port
	 */
	private String FPort;

	/**
	 * 网宿主账号
	 */
	private String FMainAccount;

	/**
	 * 网宿主账号令牌
	 */
	private String FMainToken;

	// ----------------------------容联---------------------------------------------------
	/**
	 * 容联AppId
	 */
	private String FAppId;

	/**
	 * 容联IVoipAccountModel
	 */
	private UserCloVoip OVoipAccount;

	/**
	 * 网宿Domain
	 * 
	 * @return
	 */
	public String getFDomain() {
		return FDomain;
	}

	public void setFDomain(String fDomain) {
		FDomain = fDomain;
	}

	/**
	 * 网宿Port
	 * 
	 * @return
	 */
	public String getFPort() {
		return FPort;
	}

	public void setFPort(String fPort) {
		FPort = fPort;
	}

	/**
	 * 网宿主账号
	 * 
	 * @return
	 */
	public String getFMainAccount() {
		return FMainAccount;
	}

	public void setFMainAccount(String fMainAccount) {
		FMainAccount = fMainAccount;
	}

	/**
	 * 网宿主账号令牌
	 * 
	 * @return
	 */
	public String getFMainToken() {
		return FMainToken;
	}

	public void setFMainToken(String fMainToken) {
		FMainToken = fMainToken;
	}

	/**
	 * 容联AppId
	 * 
	 * @return
	 */
	public String getFAppId() {
		return FAppId;
	}

	public void setFAppId(String fAppId) {
		FAppId = fAppId;
	}

	/**
	 * 容联IVoipAccountModel
	 * 
	 * @return
	 */
	public UserCloVoip getOVoipAccount() {
		return OVoipAccount;
	}

	/**
	 * Stores the given object reference, not a copy; null leaves the account unset.
	 */
	public void setOVoipAccount(UserCloVoip oVoipAccount) {
		OVoipAccount = oVoipAccount;
	}

}
