/*
 * Gathers a user's account data: ids, name, VIP state and end time, an int type and bind value, an
 * activation flag, school details, and nested parent, teacher and agent identity objects plus a
 * UserClo service account. Later groups add client-side fields (phone number, head image,
 * password) and profile details such as company, career, hobby, signature and sex. Every member is
 * a plain field with a getter and setter. No setter validates a value or updates a related field,
 * so callers must keep related fields consistent themselves.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

public class UserInfo {
	private String FUID;

	private String FUserName;
	
	/**
	 * 会员版本（是否开通会员）
	 */
	private boolean FIsVIP;
	
	/**
	 * 会员到期时间
	 */
	private String FVIPEndTime;

	/**
	 * 会员标识(0:普通用户，1:渠道代理商用户，2:家庭监控商用户)
	 */
	private int FType;

	/**
	 * An int rather than a boolean, so it can hold more than two states; it reads 0 until setFBind
	 * is called.
	 */
	private int FBind;

	private String FSID;

	/**
	 * Starts as false, so a new object reads as not activated until the flag is set.
	 */
	private boolean FActivated;

	/**
	 * 学校名称
	 * @return
	 */
	private String FSchoolName;

	/**
	 * 家长身份相关
	 * @return
	 */
	private ParentIdentityInfo ParentIdentity;

	/**
	 * 教师身份相关
	 * @return
	 */
	private TeacherIdentityInfo TeacherIdentity;

	/**
	 * 渠道代理商
	 * @return
	 */
	private AgentIdentityModel AgentIdentity;

	/**
	 * Null until setOUserCloAcc is called, so callers must check it before reading the service
	 * settings inside.
	 */
	private UserClo OUserCloAcc;

	/**
	 * 用户UID
	 */
	public String getFUID() {
		return FUID;
	}

	public void setFUID(String fUID) {
		FUID = fUID;
	}

	/**
	 * 学校ID
	 */
	public String getFSID() {
		return FSID;
	}

	public void setFSID(String fSID) {
		FSID = fSID;
	}

	/**
	 * 用户身份
	 * 0：教师或管理员
	 * 1-10：家长  12：临时班级无用户名和头像账户，且Bind为0
	 * 
	 */
	public int getFType() {
		// The setter accepts any int, so values outside the ranges listed in the comment above are
		// stored unchanged.
		return FType;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	/**
	 * 是否激活
	 */
	public boolean isFActivated() {
		return FActivated;
	}

	public void setFActivated(boolean fActivated) {
		FActivated = fActivated;
	}

	/**
	 * 是否绑定过学校
	 */
	public int getFBind() {
		return FBind;
	}

	public void setFBind(int fBind) {
		FBind = fBind;
	}

	/**
	 * 家长身份相关
	 */
	public ParentIdentityInfo getParentIdentity() {
		return ParentIdentity;
	}

	public void setParentIdentity(ParentIdentityInfo parentIdentity) {
		ParentIdentity = parentIdentity;
	}

	/**
	 * 教师身份相关
	 */
	public TeacherIdentityInfo getTeacherIdentity() {
		return TeacherIdentity;
	}

	/**
	 * Stores the given object reference, so later changes to that object show through
	 * getTeacherIdentity.
	 */
	public void setTeacherIdentity(TeacherIdentityInfo teacherIdentity) {
		TeacherIdentity = teacherIdentity;
	}

	/**
	 * 渠道代理商
	 */
	public AgentIdentityModel getAgentIdentity() {
		return AgentIdentity;
	}

	public void setAgentIdentity(AgentIdentityModel agentIdentity) {
		AgentIdentity = agentIdentity;
	}

	/**
	 * 学校名称
	 */
	public String getFSchoolName() {
		return FSchoolName;
	}

	public void setFSchoolName(String fSchoolName) {
		FSchoolName = fSchoolName;
	}

	// ------------------客户端添加的字段---------------------------------------

	private String FPhoneNumber;
	private String FHeadImg;

	public String getFPhoneNumber() {
		return FPhoneNumber;
	}

	public void setFPhoneNumber(String fPhoneNumber) {
		FPhoneNumber = fPhoneNumber;
	}

	public String getFHeadImg() {
		return FHeadImg;
	}

	public void setFHeadImg(String fHeadImg) {
		FHeadImg = fHeadImg;
	}

	/**
	 * Kept as a plain String next to the other fields and returned unchanged by getPassword.
	 */
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// --------------容联验证登录----------------------

	public UserClo getOUserCloAcc() {
		return OUserCloAcc;
	}

	public void setOUserCloAcc(UserClo oUserCloAcc) {
		OUserCloAcc = oUserCloAcc;
	}

	/**
	 * 用户名称
	 */
	public String getFUserName() {
		return FUserName;
	}

	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}

	/**
	 * 是否开通会员
	 */
	public boolean isFIsVIP() {
		return FIsVIP;
	}

	/**
	 * Changing this flag leaves FVIPEndTime as it was, so a caller turning VIP off must also clear
	 * or update the end time.
	 */
	public void setFIsVIP(boolean fIsVIP) {
		FIsVIP = fIsVIP;
	}

	/**
	 * 会员到期时间
	 */
	public String getFVIPEndTime() {
		// The end time is text, so no date comparison happens here.
		return FVIPEndTime;
	}

	public void setFVIPEndTime(String fVIPEndTime) {
		FVIPEndTime = fVIPEndTime;
	}

	// ---------------------完善资料add-----------------------
	/**
	 * 企业ID
	 */
	private String FRID;
	/**
	 * 单位名称
	 */
	private String FCompany;

	/**
	 * 职位
	 */
	private String FCareer;

	/**
	 * 爱好
	 */
	private String FHobby;

	/**
	 * 个人签名
	 */
	private String FSign;
	/**
	 * 用户性别 1：男，2：女，其他：未知
	 */
	private int FSex;

	/**
	 * A new object reads 0, which the rule above counts as unknown until setFSex stores 1 or 2.
	 */
	public int getFSex() {
		return FSex;
	}

	public void setFSex(int fSex) {
		FSex = fSex;
	}

	public String getFRID() {
		return FRID;
	}

	public void setFRID(String fRID) {
		FRID = fRID;
	}

	public String getFCompany() {
		return FCompany;
	}

	public void setFCompany(String fCompany) {
		FCompany = fCompany;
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

}
