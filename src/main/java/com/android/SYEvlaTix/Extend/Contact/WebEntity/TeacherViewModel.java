/*
 * Carries one teacher contact, with id, name, phone, chat account, avatar, change time and pinyin,
 * each behind a getter and setter pair. It is Serializable so it can be passed between components,
 * and its natural order is the String order of PinYin.
 */
package com.android.SYEvlaTix.Extend.Contact.WebEntity;

import java.io.Serializable;

/**
 * @Description 老师类的实体类
 * 
 */
public class TeacherViewModel implements Serializable,
		Comparable<TeacherViewModel> {
	/**
	 * A fixed serial version keeps earlier serialized instances readable only while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -759298454475372741L;
	/** 用户ID */
	private String FUID;
	/** 老师的姓名 */
	private String FName;
	/** 老师的手机号 */
	private String FContactPhone;
	/** 是否删除 */
	private boolean FIsDeleted;
	/** VoIP账号 */
	private String FCloVoipAcc;
	/** 头像 */
	private String FHeadImg;
	/** 最后变更时间 */
	private String LASTMODIFYTIME;
	/** 姓名的拼音 用于排序*/
	private String PinYin;
	/**姓名拼音的首字母 */
	private String FirstPY;

	public String getFUID() {
		return FUID;
	}

	public void setFUID(String fUID) {
		FUID = fUID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFContactPhone() {
		return FContactPhone;
	}

	public void setFContactPhone(String fContactPhone) {
		FContactPhone = fContactPhone;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}

	public void setFIsDeleted(boolean fIsDeleted) {
		FIsDeleted = fIsDeleted;
	}

	public String getFCloVoipAcc() {
		return FCloVoipAcc;
	}

	public void setFCloVoipAcc(String fCloVoipAcc) {
		FCloVoipAcc = fCloVoipAcc;
	}

	public String getFHeadImg() {
		return FHeadImg;
	}

	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}

	public String getLASTMODIFYTIME() {
		return LASTMODIFYTIME;
	}

	public void setLASTMODIFYTIME(String lASTMODIFYTIME) {
		LASTMODIFYTIME = lASTMODIFYTIME;
	}

	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}

	public String getFirstPY() {
		return FirstPY;
	}

	public void setFirstPY(String firstPY) {
		FirstPY = firstPY;
	}

	
	
	@Override
	public int compareTo(TeacherViewModel arg0) {
		// Follows the same rule as the parent model: "li" sorts before "wang", equal PinYin gives
		// 0, and a null PinYin on either object throws NullPointerException.
		return this.getPinYin().compareTo(arg0.getPinYin());
	}

}
