/*
 * Collects string keys for user settings, such as message alerts, dial sounds, call display and
 * SMS reminders, plus a few defaults. Every constant is a String except FRAGMENT_INDEX, an int,
 * and every member is final except S_WELCOME_IMAGE.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

/**
 * @describe 保存用户登陆相关的信息
 * 
 */
public class UserConstant {
	/**
	 * The only int constant here; code that uses it as an index starts at the first position.
	 */
	public static final int FRAGMENT_INDEX = 0;

	// 默认欢迎界面
	public static String S_WELCOME_IMAGE = "welcomeImage";

	// 0 用户 1 商家 2 用户企业信息
	public static final String RESUME_USER_LOCAL = "0";

	public static final String FIRST_PAGE = "first_page";

	public static final String CREATE_SHORTCUT = "createShortcut";

	public static final String SELECT_SEX_INDEX = "SelectSexIndex";

	public static final String IS_AUTO_LOAD_IMAGE = "autoLoadImg";

	/**
	 * 把所有的图片加载全部保存在一个目录，通过这个配置来做管理
	 */
	public static final String IS_LOCAL_MEDIA_PLATFORM = "localMediaPlatform";

	/**
	 * 是否在wifi环境下下载图
	 */
	public static final String IS_DOWNLOAD_PITURE_ONLY_IN_WIFI = "downloadPitureOnlyInWifi";

	public static final String IS_CHECK_UPDATE = "checkUpdate";

	public static final String IS_NEW_MESSAGE_ALERT = "newMessageAlret";

	public static final String IS_MESSAGE_ALERT_SOUND_SWITCH = "messageAlertSoundSwitch";

	public static final String IS_MESSAGE_ALERT_SHAKE = "messageAlertShake";

 

	public static final String IS_UPDATE_CONTACT_IN_WIFI = "updateContactInWifi";

	public static final String IS_BROADCAST_VOICE_BY_HEADSET = "broadcastVoiceByHeadset";

	/**
	 * Several key strings end in V2 or V3, so the stored text differs from the constant's name;
	 * callers must use the constant rather than retyping the name.
	 */
	public static final String IS_OPEN_LOCAL_PRIORITY = "IsLocalPriorityV2";// 是否打开本地拨打优先

	public static final String IS_OPEN_SMS_SHOW = "IsOpenSmsShowV3";// 未接电话短信提醒
	public static final String SMS_CALL_BACK_CONTENT = "SmsCallBackContent";// 短信内容
	/**
	 * Holds the key under which the interval is stored, not the interval itself.
	 */
	public static final String SMS_CALL_BACK_DAYS = "SmsCallBackDays";// 短信间隔

	public static final String IS_OPEN_SMS_BACK = "IsOpenSmsBack";// 是否打开回拨短信
	public static final String IS_OPEN_DIAL_VIBRATE = "DialVibrateV2";// 是否打开按键振动
	public static final String IS_OPEN_DIAL_TONE = "DialToneV2";// 是否打开按键音
	public static final String IS_OPEN_OUTGOINF_SHOW = "IsOpenOutgoingShowV2";// 去电显示
	public static final String IS_OPEN_INCOMING_SHOW = "IsOpenIncomingShowV2";// 来电显示
	public static final String IS_USE_SYSTEM_CALL_KEYBROAD = "userSystemCallKeybroad";// 是否开启系统拨号转盘
	public static final String IS_CALL_KEYBROAD_OPEN_UP_DEFAULT = "callKeybroadOpenUpDefault";// 是否开启拨号键盘默认复位
	public static final String IS_OPEN_NOTICE_BAR_ICON = "openNoticeBarIcon";// 是否开启通知栏图标显示

	/**
	 * A key string like the others, not a flag value.
	 */
	public static final String DO_NOT_SHOW = "doNotShow";// 软电话不再提示
}
