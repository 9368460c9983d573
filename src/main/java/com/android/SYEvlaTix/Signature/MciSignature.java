/*
 * Plain mutable holder for ten values, each with one getter and one setter and no other logic.
 * There is no constructor, so each String field reads as null and each int as 0 until its setter
 * runs.
 */
package com.android.SYEvlaTix.Signature;

public class MciSignature {
	private String FUID;
	private String FPushCode;
	private int FAppProdCode;
	private int FCallFrom;
	private String FParamSign;
	private String FPassword;
	private String FSecurityCode;
	private String FTimeStamp;
	private String FChanCode;
	private String FChanName;
	
	public String getFPushCode() {
		return FPushCode;
	}
	public void setFPushCode(String fPushCode) {
		FPushCode = fPushCode;
	}
	public int getFAppProdCode() {
		return FAppProdCode;
	}
	public void setFAppProdCode(int fAppProdCode) {
		FAppProdCode = fAppProdCode;
	}
	/**
	 * Stored as a plain int with no range check, so any value, including a negative one, is
	 * accepted.
	 */
	public void setFCallFrom(int paramCallFrom) {
		FCallFrom = paramCallFrom;
	}
	public int getFCallFrom() {
		return FCallFrom;
	}		
	public void setFParamSign(String paramParamSign) {
		this.FParamSign = paramParamSign;
	}
	public String getFParamSign() {
		return this.FParamSign;
	}
	public void setFPassword(String paramPassword) {
		FPassword = paramPassword;
	}
	public String getFPassword() {
		return FPassword;
	}
	public void setFSecurityCode(String paramSecurityCode) {
		this.FSecurityCode = paramSecurityCode;
	}
	public String getFSecurityCode() {
		return this.FSecurityCode;
	}
	
	/**
	 * The timestamp is kept as a String, so no format is checked here. Whatever the caller passes,
	 * including null, is stored as is and handed back by the getter.
	 */
	public void setFTimeStamp(String timeStamp) {
		FTimeStamp = timeStamp;
	}
	public String getFTimeStamp() {
		return FTimeStamp;
	}

	public void setFUID(String fUID) {
		FUID = fUID;
	}
	public String getFUID() {
		return FUID;
	}
	public void setFChanCode(String fChanCode) {
		FChanCode = fChanCode;
	}
	public String getFChanCode() {
		return FChanCode;
	}
	public void setFChanName(String fChanName) {
		FChanName = fChanName;
	}
	public String getFChanName() {
		return FChanName;
	}
}
