/*
 * Collects the relative request paths used by the user features as string constants. Most sit
 * under "System/"; the order list sits under "SyncClassroom/". Each path is paired, mostly by
 * name, with a parameter-name array in UserWebParam; for example, METHOD_POST_SYS_USER_REG matches
 * paraPostSysUserReg. The text must match the server route exactly, so renaming a constant is
 * harmless but editing its value changes which endpoint is called.
 */
package com.android.SYEvlaTix.Extend.User.WebEntity;

public class UserWebInterface {

	public static final String INTERFACE_LOGIN = "System/Login"; // 登陆
	public static final String LOGOUT         = "System/Logout";//退出

	public static final String BIND_STUDENT = "System/BindStudent";  // 绑定学生
	public static final String GET_GRADE_LIST = "System/GetGradeList";  // 获取班级年纪列表
	public static final String GET_GUESSSTUDENT_INFO = "System/GetGuessStudentInfo";  // 猜测学生信息
	public static final String GET_STUDENTLIST_BY_CID = "System/GetStudentListByCID"; // 获取班级学生列表
	public static final String GET_VIPPRODUCT_LIST = "System/GetVipProductList";//会员产品列表
	public static final String GET_USERIDENTITYINFO = "System/GetUserIdentityInfo";//获取用户信息



	public static final String GET_PARENTSTUDENT_LIST = "System/GetParentStudentList"; // 获取家长和学生的关系
	
	public static final String GET_SCHOOLLIST = "System/GetSchoolList"; //获取区域中的学校列表
    /**
     * The only path outside the "System/" prefix.
     */
    public static final String GET_MYORDERS = "SyncClassroom/GetMyOrders";  //获取vip订单列表

	public static final String POST_BIND_CORRECTION = "System/PostBindCorrection"; //家长修改绑定的信息
	public static final String SET_DEFAULT_STUDENT = "System/SetDefaultStudent"; // 设置默认登录的学生
	


	public static final String POST_USER_HEAD = "System/PostUserHead";  // 上传用户头像
	public static final String POST_USER_INFO = "System/PostUserInfo";  // 编辑用户资料
	public static final String POST_MODIFYPASSWORD = "System/PostModifyPassword"; // 修改登录密码

	public static final String METHOD_SEND_VERIFY_CODE       = "System/SendVerifyCode";
	public static final String METHOD_POST_SYS_USER_REG      = "System/Register";
	/**
	 * "PostResetPassord" is spelled as the route itself; correcting the spelling here would send
	 * requests to a different path.
	 */
	public static final String METHOD_POST_SYS_RESET_PASSWORD= "System/PostResetPassord";
	public static final String POST_USERBINDPHONE            = "System/PostUserBindPhone";//用户绑定手机号
	public static final String POST_USERBINDSTATE            = "System/PostUserBindState";//获取用户绑定状态
	public static final String METHOD_GET_FEEDBACKCOUNT      = "System/GetFeedbackCount";
	public static final String METHOD_POST_FEEDBACK          = "System/PostFeedback";
	public static final String METHOD_GET_FEEDBACKLIST       = "System/GetFeedbackList";
	
	public static final String METHOD_GET_SYS_VERSION        = "System/GetVersion";
}
