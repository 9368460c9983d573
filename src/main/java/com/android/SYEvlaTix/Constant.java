/*
 * Holds app-wide constant strings and builds server addresses from them. The static netType flag
 * chooses between the public and test roots. setNetType changes it for later calls to
 * getServerRoot, getServiceURL, getLocalInfoShareURL and getQrCodeLog. A "server.root" system
 * property, when set, overrides both API roots but not the share-page roots. sharedUrl is computed
 * once when the class loads, so it never follows later setNetType calls or property changes.
 */
package com.android.SYEvlaTix;

/**
 * 放置常量的配置文件
 */
public class Constant
{
	/**
	 * Copied into the app product code field of every MciSignature that KLApplication builds, for
	 * login and for normal requests alike.
	 */
	public final static int SIGNATURE_APP_PROD_CODE = 5;

	// 基本的切换url地址
	public final static String downUrl = "http://m.edu-app.example/";
	/**
	 * Private, so callers reach the API roots only through getServerRoot, where the netType switch
	 * and the system-property override apply.
	 */
	private final static String serverRootPublic = "http://api.edu-app.example";
	private final static String serverRootPrivate = "http://api.test-server.example"; // test environment
	/**
	 * Share-page roots are read directly by getLocalInfoShareURL and ignore the "server.root"
	 * property.
	 */
	public final static String serverRootsharePublic = "http://www.edu-app.example";
	public final static String serverRootsharePrivte = "http://web.test-server.example/";
	
	public final static String sharedUrl_add = "account/registeruser?recStyle=2&recId=";

	/**
	 * An absolute path ending in a slash, so callers append a file name straight onto it.
	 */
	public static final String DEFAULT_IMGSAVE_PATH = "/sdcard/Android/data/com.android.EvlaTix/smartIMG/";
	// 是否是仅仅wifi下，才下载图片
	public final static String IS_DOWNLOAD_PITURE_ONLY_IN_WIFI = "downloadPitureOnlyInWifi";
	// 是否显示本地联系人
	public final static String IS_SHOW_LOCALCONTACT = "isShowLocalContact";
	public final static String F_CHAN_CODE = "";// 渠道code
	public final static String F_CHAN__NAME = "";// 渠道名
	public final static String GEI_TUI_CODE = "";// 给个推 code

	public static final String SMS_CALL_BACK_DAYS = "SmsCallBackDays";// 用于根据号码查询的短信提醒的天数
	public static final String SMS_CALL_BACK_CONTENT = "SmsCallBackContent";// 用于根据号码查询的短信内容

	public final static String IS_FRIST_EXIT_APP = "isFristExitApp";// 用于判断是否是第一次退出应用
	public final static String CHAT_IS_MY_SELF = "isSelf";// 用于判断是否是自己
	
	public final static String GET_SITEDIRDATE_FORMAT = "SiteDirDateFormat";// 用于取站点目录的格式化日期
	
	public final static String OLD_USER_ID = "oldUserID";// 记录老用户的userID
	 
//============登陆==========
	public final static String USER_NAME = "UserNameV2";
	public final static String USER_PASSWORD = "UserPasswordV2";
	public final static String USER_MOBILE_NUM = "userMobileNum";
	public final static String USER_ICON = "userIcon";
	public final static String USER_NICKNAME = "uesrNickName";
	public final static String USER_QQ = "userQQ";
	public final static String USER_TRUE_NAME = "userTrueName";
	public final static String USER_TRUE_COMPANY = "userTrueCompany";

	// 拨号盘相关
	public final static String IS_OPEN_INCOMING_SHOW = "IsOpenIncomingShowV2";
	public final static String IS_OPEN_OUTGOINF_SHOW = "IsOpenOutgoingShowV2";
	public final static String IS_OPEN_SMS_SHOW = "IsOpenSmsShowV3";
	public final static String IS_OPEN_SMS_BACK = "IsOpenSmsBack";
	public final static String IS_OPEN_LOCAL_PRIORITY = "IsLocalPriorityV2";
	public final static String IS_OPEN_DIAL_VIBRATE = "DialVibrateV2";
	public final static String IS_OPEN_DIAL_TONE = "DialToneV2";
	public final static String IS_SHOW_VERSION_UPDATE = "IsShowVersionUpdate105";	
	public final static String USER_ID = "userId";
	
	// 一下是通知需要定义的值
	public final static String IS_COME_NOTICE = "isComeNotice";// 用于判断是否来自通知
	public final static String NOTICE_SITE = "noticeSite";// 用于判断是哪个站点通知
	public final static String NOTICE_TYPE = "noticeType";// 用于判断是哪个类别的栏目通知

	/** 欢迎图片 */
	public final static String S_WELCOME_IMAGE = "";
	
	public final static String S_OUT_PHOTO = "out_photo";
	public final static String S_OUT_NAME = "out_name";
	public final static String S_OUT_NUMBER = "out_number";
	public final static String S_OUT_COMPANY = "out_company";
	public final static String S_OUT_JOB = "out_job";
	public final static String S_CURRENT_CITY = "current_city";
	public final static String S_CURRENT_DISTRICT = "current_district";
	/**
	 * Also an absolute path ending in a slash; file and folder names are appended directly.
	 */
	public final static String S_CACHE_FILE = "/sdcard/Android/data/com.android.EvlaTix/";
	
	public final static String S_CONTACT_APP_CODE = "";
	public final static String S_NOTICE_APP_CODE = "";
	public static String S_Main_Account = "mainAccount";
	public static String S_SUB_AccountSid = "subAccountSid";
	public static String S_SUB_Token = "subToken";
	public static String S_voip_Account = "voipAccount";
	public static String S_voip_Pwd = "voipPwd";
	public static String S_voip_Domain = "voipDomain";
	public static String S_voip_Port = "voipPort";

	public static String S_FV_X = "float_view_x";
	public static String S_FV_Y = "float_view_y";
	public static String S_SYN_CALL_LOG_DATE = "sys_call_log_date";

	// 校园id
	public final static String SCHOOL_ID = "schollId";
	// 校园name
	public final static String SCHOOL_NAME = "schoolName";
	// 屏蔽好友
	public final static String SITE_MEMBER_COLLECT = "siteMemberCollect";

	/**
	 * Shared by getServerRoot and getLocalInfoShareURL. It holds 0 until setNetType runs, which is
	 * the value sharedUrl captures at class load.
	 */
	private static int netType = 0; // 网络类型：0正式网络，1测试网络

	/**
	 * 设置网络
	 * 
	 * @param type
	 */
	public static void setNetType(int type)
	{
		// Only 0 is checked elsewhere; any other value, not just 1, selects the test roots.
		netType = type;
	}

	/**
	 * 获取网络地址根url
	 * 
	 * @return
	 */
	public static String getServerRoot()
	{
		// System.getProperty returns the second argument only when "server.root" is unset. A set
		// property wins for both network types.
		if (netType == 0)
		{
			return System.getProperty("server.root", serverRootPublic);
		}
		else
			return System.getProperty("server.root", serverRootPrivate);
	}

	/**
	 * 获取网络服务的url
	 * 
	 * @return
	 */
	public static String getServiceURL()
	{
		// Appends "/api/" to whichever root getServerRoot picked, so the property override carries
		// through to service calls.
		return getServerRoot() + "/api/";
	}

	/**
	 * 获取免费分享url
	 * 
	 * @return
	 */
	public static String getLocalInfoShareURL()
	{
		// Same 0 versus non-zero rule as getServerRoot, but with no system-property lookup.
		if (netType == 0)
		{
			return serverRootsharePublic + "/SharePage/";
		}
		else
			return serverRootsharePrivte + "/SharePage/";
	}

	/**
	 * 获取二维码logo地址
	 * 
	 * @return
	 */
	public static String getQrCodeLog()
	{
		// Built from getServerRoot, so it moves with both netType and the "server.root" property.
		return getServerRoot() + "/Images/dinzhi_logo/white_qrcode.png";
	}

	/**
	 * 第三方分享，应用下载连接
	 * 
	 * @return
	 */
	public static final String sharedUrl = getServerRoot() ;
}
