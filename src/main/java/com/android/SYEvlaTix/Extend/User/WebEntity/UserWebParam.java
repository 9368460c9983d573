/*
 * Lists, for each user request, the parameter names that go with its values. Arrays are named
 * after the paths in UserWebInterface, for example paraLogin for INTERFACE_LOGIN. The order of
 * names sets the order in which values must be supplied. Keys differ in case from one endpoint to
 * the next and must stay exactly as the server expects.
 */
package com.android.SYEvlaTix.Extend.User.WebEntity;

public class UserWebParam {
	
	public static String[] paraSendVerifyCode = { "FType", "FMobiCode",
		"FSerialNo" };
	public static String[] paraPostSysUserReg = { "Phone", "Password",
		"VerificationCode" };
	/**
	 * Lower-camel keys here, while registration above uses capitalized ones; each array follows
	 * its own endpoint.
	 */
	public static String[] paraPostSysResetPassword = { "mobiCode",
	"password", "verifyCode" };

	// GuessStuentInfo
	public static String[] paraGetGuessStudentInfo = { "phoneNumber" };

	// BindSturent
	public static String[] paraBindStudent = { "FStudentID", "FParentID",
			"FName", "FRelation", "FCareer", "FHobby" };

	// PostBindCorrection
	public static String[] paraPostBindCorrection = { "FRID", "FGID",
			"FRegion", "FSchool", "ReGrade", "ReClass", "FStudentName",
			"FParentName", "FPhone", "FRelation" };

	/**
	 * "fsid" and "lastGetTime" keep their case as written.
	 */
	public static String[] paraGetGradeList = { "fsid", "lastGetTime" };
	/**
	 * Empty because this request sends no named parameters.
	 */
	public static String[] paraGetParentStudentList = {};

	// SetDefaultStudent
	public static String[] paraSetDefaultStudent = { "fsdid" };

	public static String[] paraGetStudentListByCID = { "classId" };

	// 用户登陆参数
	public static String[] paraLogin = { "UserName", "Password"};

	//获取会员信息
	public static String[] paraGetVipProductList = { "page", "rows" };

	//获取vip订单列表
	public static String[] paraGetMyOrders = { "type", "page","rows" };

	// 上传用户头像
	public static String[] paraPostUserHead = { "data" };

	// 编辑用户资料
	public static String[] paraPostUserInfo = { "type", "value" };

	// 修改登录密码
	public static String[] paraPostModifyPassword = { "oldPass", "newPass" };


	/**
	 * Empty as well; the request sends no named parameters.
	 */
	public static String[] paraGetUserIdentityInfo = { };

	// 获取审核学校列表
	public static String[] paraGetSchoolList = { "name" };



	//绑定手机号
	public static String[] paraPostUserBindPhone = { "mobiCode", "verifyCode" };
	

	//获取系统版本
	public static String[] paraGetSysVersion = { "FType", "FSysVer","FAppVer", "FMode" };

	// 系统反馈
	public static String[] paraPostFeedback = { "FTypeCode", "FContent" };

	// 获取反馈列表
	public static String[] paraGetFeedbackList = { "page", "rows" };
}
