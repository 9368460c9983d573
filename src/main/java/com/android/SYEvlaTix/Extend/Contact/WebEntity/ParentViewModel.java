/*
 * Carries one parent contact, with identifiers, phone numbers, relation, student name, profile
 * text and pinyin, each behind a getter and setter pair. It is Serializable so an instance can
 * travel as an Intent extra; ContactDetailInfoActivity reads it back under the key
 * "ParentViewModel". Its natural order compares the PinYin strings, so sorting a list of parents
 * orders them by that field.
 */
package com.android.SYEvlaTix.Extend.Contact.WebEntity;

import java.io.Serializable;

/**
 * @Description:家长类的实体类
 */
public class ParentViewModel implements Serializable,
		Comparable<ParentViewModel> {
	/**
	 * A fixed serial version keeps serialized instances readable while the field layout stays
	 * compatible; changing it makes data serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4953437798691050457L;
	/** 用户ID */
	private String FUID;
	/**
	 * The detail screen compares this against each ClassInfo.getFCID() to find the class rows to
	 * show for this parent.
	 */
	private String FCID;
	/** 家长电话号码 */
	private String FContactPhone;
	/** 家长与学生的关系 */
	private String FRelation;
	/** 家长对应学生的姓名 */
	private String FStudentName;
	private boolean FIsDeleted;
	/** VoIP账号 */
	private String FCloVoipAcc;
	/** 头像 */
	private String FHeadImg;
	/** 最后更新时间 */
	private String LASTMODIFYTIME;
	private String PinYin;
	private String FirstPY;
	/** 职业 */
	private String FCareer;
	/** 爱好 */
	private String FHobby;
	/** 签名 */
	private String FSign;
	/** 性别 */
	private int FSex;
	
	
	private String FSDID;
	
	private String FStudentId;
	
	private String FShortPhone;
	
	/**
	 * Shown as a note beside the short number in the detail screen, and hidden there when null or
	 * empty.
	 */
	private String FShortPhoneMark;
	
	private boolean FIsVIP;

	public String getFUID() {
		return FUID;
	}

	public void setFUID(String fUID) {
		this.FUID = fUID;
	}

	public String getFCID() {
		return FCID;
	}

	public void setFCID(String fCID) {
		FCID = fCID;
	}

	public String getFContactPhone() {
		return FContactPhone;
	}

	public void setFContactPhone(String fContactPhone) {
		this.FContactPhone = fContactPhone;
	}

	public String getFRelation() {
		return FRelation;
	}

	public void setFRelation(String fRelation) {
		this.FRelation = fRelation;
	}

	public String getFStudentName() {
		return FStudentName;
	}

	public void setFStudentName(String fStudentName) {
		this.FStudentName = fStudentName;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}

	public void setFIsDeleted(boolean fIsDeleted) {
		this.FIsDeleted = fIsDeleted;
	}

	public String getFCloVoipAcc() {
		return FCloVoipAcc;
	}

	public void setFCloVoipAcc(String fCloVoipAcc) {
		this.FCloVoipAcc = fCloVoipAcc;
	}

	public String getFHeadImg() {
		return FHeadImg;
	}

	public void setFHeadImg(String fHeadImg) {
		this.FHeadImg = fHeadImg;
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

	public String getFCareer() {
		return FCareer;
	}

	public void setFCareer(String fCareer) {
		FCareer = fCareer;
	}

	public String getFHobby() {
		return FHobby;
	}

	public void setFHobby(String fHobby) {
		FHobby = fHobby;
	}

	public String getFSign() {
		return FSign;
	}

	public void setFSign(String fSign) {
		FSign = fSign;
	}

	public int getFSex() {
		return FSex;
	}

	public void setFSex(int fSex) {
		FSex = fSex;
	}

	public String getFSDID() {
		return FSDID;
	}

	public void setFSDID(String fSDID) {
		FSDID = fSDID;
	}

	public String getFStudentId() {
		return FStudentId;
	}

	public void setFStudentId(String fStudentId) {
		FStudentId = fStudentId;
	}

	public String getFShortPhone() {
		return FShortPhone;
	}

	public void setFShortPhone(String fShortPhone) {
		FShortPhone = fShortPhone;
	}

	public String getFShortPhoneMark() {
		return FShortPhoneMark;
	}

	public void setFShortPhoneMark(String fShortPhoneMark) {
		FShortPhoneMark = fShortPhoneMark;
	}

	public boolean isFIsVIP() {
		return FIsVIP;
	}

	public void setFIsVIP(boolean fIsVIP) {
		FIsVIP = fIsVIP;
	}

	@Override
	public int compareTo(ParentViewModel arg0) {
		// Uses the lexicographic String order of PinYin, so for example "li" sorts before "wang".
		// Two contacts with the same PinYin compare as 0. A null PinYin on either side throws
		// NullPointerException, so every element must have PinYin set before a list is sorted.
		return this.getPinYin().compareTo(arg0.getPinYin());
	}

	
}
