/*
 * Acts as the app's Application object: onCreate publishes the shared instance, creates the single
 * Volley request queue, installs the crash handler and initializes emoticons and sharing. Every
 * server call funnels into one private doRequest or doChargeRequest. These build an MciSignature,
 * turn the parameters into JSON through RequestHelper, Base64-encode the signature and device
 * data, wrap everything in a PostRequest tagged with the action name, and enqueue it. IM chat
 * login reads the logged-in user's VoIP credentials, and the network-error callbacks log out and
 * schedule a fresh login. A single tracked dialog, shortcut creation and version lookups use the
 * same instance, so onCreate must run before any of them.
 */
package com.android.SYEvlaTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Base64;
import android.view.WindowManager;

import com.EvlaTix.Core.UmengShare.ShareManager;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseApplication;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciMobileParam;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.PostRequest;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.EmoticonUtil;
import com.android.SYEvlaTix.Core.Utils.CrashHandler;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.Main.ui.SplashActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Signature.MciSignature;
import com.android.SYEvlaTix.ThirdPart.IMChat.ClientUser;
import com.android.SYEvlaTix.ThirdPart.IMChat.OldChatEmoticonUtil;
import com.android.SYEvlaTix.ThirdPart.IMChat.SDKCoreHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用来处理配置APP的全局变量及初始配置
 */
public class KLApplication extends BaseApplication
{
	/**
	 * Initial per-attempt timeout in milliseconds for the overloads that take no timeOut argument.
	 */
	private int DEFAULT_TIMEOUT = 5000;

	/**
	 * One LayoutParams object handed out by getMywmParams; every caller gets and mutates this same
	 * instance.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/** 自定义的询问对话框 */
	private AppBaseDialog dialog;

	/**
	 * Assigned only in onCreate; any request method called before that hits a null queue.
	 */
	private RequestQueue requestQueue;

	/**
	 * Returns the static instance set in onCreate. If it is still null, this only logs a warning
	 * and returns null, so callers that dereference the result fail.
	 */
	public static KLApplication getInstance_2()
	{
		if (instance == null)
		{
			LogUtil.w("[KLApplication] instance is null.");
		}

		return (KLApplication) instance;
	}

	public static BaseApplication getInstance()
	{
		return getInstance_2();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// 初始化
		{
			// Published before the remaining setup so the static helpers in this class can reach
			// the application from here on.
			instance = this;
			// 初始化云端请求队列
			requestQueue = Volley.newRequestQueue(this);
			// 异常崩溃收集器初始化
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.initCrashHandler(this);
			EmoticonUtil.initEmoji();// 聊天表情初始化
			OldChatEmoticonUtil.initEmoji();// 旧版聊天表情初始化

			// The four share-manager keys come from string resources through getResource, so
			// changing them means editing resources, not code.
			ShareManager.getInstance().init(getResource(R.string.umeng_id_qzone), getResource(R.string.umeng_key_qzone), getResource(R.string.umeng_id_weixin),
			        getResource(R.string.umeng_secret_weixin));
		}
	}

	/**
	 * Resources.getString throws Resources.NotFoundException for an id that does not exist.
	 */
	private String getResource(int id)
	{
		Resources resources = getResources();
		return resources.getString(id);
	}

	/**
	 * @描述 用当前用户的云通讯账号登录即时聊天
	 */
	public static void onIMChatLogin()
	{
		// Not logged in means nothing is initialized and no error is reported.
		if (UserUtil.getInstance().isLogin() == false)
			return;

		// When FUID is "0" the branch below is skipped, and these defaults are what ClientUser
		// receives.
		String userId = "00000000";
		String SubSid = "00000000";
		String SubToken = "00000000";
		String UserToken = "00000000";
		try
		{
			if (!UserUtil.getInstance().getUserInfo().getFUID().equals("0"))
			{
				SubSid = UserUtil.getInstance().getUserInfo().getOUserCloAcc().getOVoipAccount().getSubAccountSid();
				SubToken = UserUtil.getInstance().getUserInfo().getOUserCloAcc().getOVoipAccount().getSubToken();
				userId = UserUtil.getInstance().getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
				UserToken = UserUtil.getInstance().getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipPwd();
			}
		} catch (Exception e)
		{
			// Any exception in the getter chain, such as a missing link, ends the login here
			// without calling SDKCoreHelper.init.
			LogUtil.w("[KLApplication] onIMChatLogin: voip account unavailable, " + e);
			return;
		}
		ClientUser clientUser = new ClientUser(userId);
		clientUser.setSubSid(SubSid);
		clientUser.setSubToken(SubToken);
		clientUser.setUserToken(UserToken);
		SDKCoreHelper.init(getInstance_2().getApplicationContext(), clientUser);
	}

	/**
	 * @描述 登出即时聊天
	 */
	public static void onIMChatLogout()
	{
		SDKCoreHelper.logout();
	}

	/**
	 * Only ERROR is handled. Chat is logged out at once and onIMChatLogin runs 3000 ms later,
	 * which again does nothing if the user has logged out meanwhile.
	 */
	public void onNetWorkNotify(SDKCoreHelper.Connect connect)
	{
		if (connect == SDKCoreHelper.Connect.ERROR)
		{
			onIMChatLogout();
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, or Android throws.
			Handler handler = new Handler();
			Runnable reConnectRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					onIMChatLogin();
				}
			};

			handler.postDelayed(reConnectRunnable, 3000);
		}
	}

	// 接收重连通知
	public void onReConnectNotify(SDKCoreHelper.Connect connect)
	{
		if (connect == SDKCoreHelper.Connect.ERROR)
		{
			onIMChatLogout();
			Handler handler = new Handler();
			Runnable reConnectRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					onIMChatLogin();
				}
			};

			// Same recovery as onNetWorkNotify, but the re-login is scheduled after 500 ms instead
			// of 3000 ms.
			handler.postDelayed(reConnectRunnable, 500);
		}
	}

	@Override
	public void onTerminate()
	{
		// 程序终止的时候执行
		super.onTerminate();
	}

	@Override
	public void onLowMemory()
	{
		// 低内存的时候执行
		super.onLowMemory();
	}

	/**
	 * Passes null names and values, so the action parameter is built only from the caller-supplied
	 * signature, with the default timeout.
	 */
	public void doRequestLogin(Context mContext, String actionName, MciSignature mSignature, Response.Listener<MciResult> listener, Response.ErrorListener errorListener)
	{
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, null, null);
		doRequest(mContext, actionName, actionParam, mSignature, listener, errorListener);
	}

	public void doRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues, Response.Listener<MciResult> listener,
	        Response.ErrorListener errorListener)
	{
		// Each call builds a fresh signature for the current user, with a new timestamp.
		MciSignature mSignature = getSignatureInstence();
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, arrParaName, arrParaValues);
		doRequest(mContext, actionName, actionParam, mSignature, listener, errorListener);
	}

	public void doRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues, int timeOut, Response.Listener<MciResult> listener,
	        Response.ErrorListener errorListener)
	{
		MciSignature mSignature = getSignatureInstence();
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, arrParaName, arrParaValues);
		doRequest(mContext, actionName, actionParam, mSignature, timeOut, listener, errorListener);
	}

	/**
	 * 
	 * @param actionName
	 *            String
	 * @param actionParam
	 *            能成为JSON解析的String
	 * 
	 * @param mSignature
	 *            签名类实例
	 * @param mListener
	 *            监听
	 * @param errorListener
	 *            错误监听
	 */
	private void doRequest(Context context, String actionName, String actionParam, MciSignature mSignature, Response.Listener<MciResult> mListener, Response.ErrorListener errorListener)
	{
		// Funnels the default-timeout overloads into the timed variant with DEFAULT_TIMEOUT.
		doRequest(context, actionName, actionParam, mSignature, DEFAULT_TIMEOUT, mListener, errorListener);
	}

	private void doRequest(Context context, String actionName, String actionParam, MciSignature mSignature, int timeOut, Response.Listener<MciResult> mListener,
	        Response.ErrorListener errorListener)
	{
		// The signature and the device parameters are serialized to JSON and Base64-encoded with
		// NO_WRAP so each stays a single line. getBytes uses the platform default charset.
		String signature = Base64.encodeToString(JsonUtil.toJson(mSignature).getBytes(), Base64.NO_WRAP);
		String paramPhone = Base64.encodeToString(JsonUtil.toJson(getMobileParamInstence()).getBytes(), Base64.NO_WRAP);

		PostRequest<MciResult> gJson = new PostRequest<MciResult>(actionName, actionParam, signature, paramPhone, MciResult.class, mListener, errorListener);
		// 设置超时和重新连接次数
		gJson.setRetryPolicy(new DefaultRetryPolicy(timeOut, 1, 1.0f));
		// Tagging by action name lets cancelRequest(actionName) drop every pending request for
		// that action at once.
		gJson.setTag(actionName);
		requestQueue.add(gJson);
	}

	/**
	 * 针对支付返回String的请求
	 * 
	 * @param mContext
	 * @param actionName
	 * @param arrParaName
	 * @param arrParaValues
	 * @param listener
	 * @param errorListener
	 */
	public void doChargeRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues, Response.Listener<String> listener,
	        Response.ErrorListener errorListener)
	{
		MciSignature mSignature = getSignatureInstence();
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, arrParaName, arrParaValues);
		// Always uses DEFAULT_TIMEOUT; there is no charge overload that takes a timeout.
		doChargeRequest(mContext, actionName, actionParam, mSignature, DEFAULT_TIMEOUT, listener, errorListener);
	}

	/**
	 * 针对支付返回String的请求
	 * 
	 * @param actionName
	 * @param actionParam
	 * @param mSignature
	 * @param timeOut
	 * @param mListener
	 * @param errorListener
	 */
	private void doChargeRequest(Context context, String actionName, String actionParam, MciSignature mSignature, int timeOut, Response.Listener<String> mListener,
	        Response.ErrorListener errorListener)
	{
		String signature = Base64.encodeToString(JsonUtil.toJson(mSignature).getBytes(), Base64.NO_WRAP);
		String paramPhone = Base64.encodeToString(JsonUtil.toJson(getMobileParamInstence()).getBytes(), Base64.NO_WRAP);

		// Differs from doRequest only in delivering the response as a String and passing null as
		// the result class.
		PostRequest<String> gJson = new PostRequest<String>(actionName, actionParam, signature, paramPhone, null, mListener, errorListener);
		// 设置超时和重新连接次数
		gJson.setRetryPolicy(new DefaultRetryPolicy(timeOut, 1, 1.0f));
		gJson.setTag(actionName);
		requestQueue.add(gJson);
	}

	public void doLoginRequest(Context mContext, String actionName, String[] arrParaName, Object[] arrParaValues, Response.Listener<MciResult> listener,
	        Response.ErrorListener errorListener)
	{
		// Reads the first two parameter values as fuid and password. Fewer than two values throws
		// ArrayIndexOutOfBoundsException, and a non-String value throws ClassCastException.
		MciSignature mSignature = getSignatureInstenceLogin((String) arrParaValues[0], (String) arrParaValues[1]);
		LogUtil.d("KLApplication", "doRequest   mSignature:" + mSignature);
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, arrParaName, arrParaValues);
		doRequest(mContext, actionName, actionParam, mSignature, listener, errorListener);

	}
	/**
	 * Same path as doLoginRequest, but the credentials arrive as separate arguments, so the
	 * parameter arrays need not start with them.
	 */
	public void doBindRequest(Context mContext,String fuid,String password, String actionName, String[] arrParaName, Object[] arrParaValues, Response.Listener<MciResult> listener, Response.ErrorListener errorListener){
		MciSignature mSignature = getSignatureInstenceLogin(fuid, password);
		LogUtil.d("KLApplication", "doRequest   mSignature:" + mSignature);
		String actionParam = RequestHelper.getJsonParamByObject(mSignature, arrParaName, arrParaValues);
		doRequest(mContext, actionName, actionParam, mSignature, listener, errorListener);
	}

	/**
	 * Enqueues the caller's request as is; no retry policy or tag is set here, so cancelRequest
	 * cannot target it unless the caller tagged it.
	 */
	public <T> void addRequest(Request<T> jsonR)
	{

		requestQueue.add(jsonR);
	}

	/**
	 * 取消请求
	 * 
	 * @param tag
	 */
	public void cancelRequest(Object tag)
	{
		// Volley cancels every queued or in-flight request whose tag equals the given object;
		// their listeners are not called afterwards.
		requestQueue.cancelAll(tag);
	}

	/**
	 * 获取登录用的签名类
	 * 
	 * @param fuid
	 * @param password
	 * @return
	 */
	public MciSignature getSignatureInstenceLogin(String fuid, String password)
	{
		// Builds a new signature for the given credentials and does not touch the signature field
		// that getSignatureInstence overwrites.
		MciSignature signature = new MciSignature();
		signature.setFCallFrom(1);
		int appProCode=Constant.SIGNATURE_APP_PROD_CODE;
		signature.setFAppProdCode(appProCode);
		signature.setFPassword(password);
		signature.setFUID(fuid);
		signature.setFChanCode(Constant.F_CHAN_CODE);
		signature.setFChanName(Constant.F_CHAN__NAME);
		signature.setFSecurityCode(PackageUtil.SecurityCode);
		signature.setFPushCode(Constant.GEI_TUI_CODE);
		// The timestamp is 14 digits, year through second, in the device's default time zone; the
		// locale affects only formatting symbols.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Date date = new Date();
		String strDate = sdf.format(date);
		signature.setFTimeStamp(strDate);
		return signature;
	}

	/**
	 * Overwritten by every getSignatureInstence call and holds the most recently built signature.
	 */
	private MciSignature signature;

	/**
	 * 获取签名类
	 * 
	 * @return
	 */
	public MciSignature getSignatureInstence()
	{
		signature = new MciSignature();
		signature.setFCallFrom(1);
		int appProCode=Constant.SIGNATURE_APP_PROD_CODE;
		signature.setFAppProdCode(appProCode);
		signature.setFUID(UserUtil.getInstance().getFUID());
		// True when FUID is "0". The password is then sent empty and getUserInfo is not consulted.
		if ("0".endsWith(UserUtil.getInstance().getFUID()))
		{
			signature.setFPassword("");
		}
		else
		{
			signature.setFPassword(UserUtil.getInstance().getUserInfo().getPassword());
		}
		signature.setFChanCode(Constant.F_CHAN_CODE);
		signature.setFChanName(Constant.F_CHAN__NAME);
		signature.setFPushCode(Constant.GEI_TUI_CODE);
		signature.setFSecurityCode(PackageUtil.SecurityCode);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Date date = new Date();
		String strDate = sdf.format(date);
		signature.setFTimeStamp(strDate);
		return signature;
	}

	/**
	 * Any exception is printed, and the object is returned with whatever fields were set before
	 * the failing step.
	 */
	public static MciMobileParam getMobileParamInstence()
	{
		DeviceUtil device = new DeviceUtil();
		MciMobileParam mobileParam = new MciMobileParam();
		try
		{
			mobileParam.setFAppVer(getCurrentAppVersion(getInstance_2()));
			mobileParam.setFModel(device.getDeviceModel());
			mobileParam.setFSerialNo(device.getDeviceId());
			mobileParam.setFSysVer(device.getOSVersion());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return mobileParam;
	}

	/**
	 * @描述 获取当前app的版本号
	 * @return
	 */
	public static String getCurrentAppVersion(Context context)
	{
		// Stays empty when the package lookup fails; versionName itself may also be null.
		String AppVersionCode = "";
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			AppVersionCode = info.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return AppVersionCode;
	}

	public WindowManager.LayoutParams getMywmParams()
	{
		return wmParams;
	}

	/**
	 * @描述 获取渠道名称
	 * @return
	 */
	public String getCustChanName()
	{
		// Reads the app name from the core module's resources.
		return getString(com.EvlaTix.Core.R.string.app_name);
	}

	/**
	 * 显示一个自定义的询问窗口
	 * 
	 * @param title
	 * @param tips
	 * @param leftBtnTips
	 * @param rightBtnTips
	 * @param dlis
	 */
	public void showDialog(String title, String tips, String leftBtnTips, String rightBtnTips, AppBaseDialog.DialogListener dlis, boolean flag)
	{
		// Dismisses any open dialog first, so the dialog field only ever tracks the latest one.
		// flag decides whether the back key can cancel it.
		if (dialog != null)
		{
			dismissDialog();
		}

		// The dialog is built on the context returned by getInstance_2().getContext(), not on the
		// caller's activity.
		dialog = new AppBaseDialog(getInstance_2().getContext(), title, R.style.MyDialog, tips, leftBtnTips, rightBtnTips, dlis);
		// 用来判断是否可以取消对话框，flag为true则表示可以
		dialog.setCancelable(flag);

		dialog.show();
	}

	public void showDialog(String title, String tips, String leftBtnTips, String rightBtnTips, AppBaseDialog.DialogListener dlis)
	{
		dismissDialog();
		dialog = new AppBaseDialog(getInstance_2().getContext(), title, R.style.MyDialog, tips, leftBtnTips, rightBtnTips, dlis);
		dialog.show();
	}
	
	/**
	 * Single-button variant that the back key and outside touches cannot dismiss; it closes only
	 * through its listener or dismissDialog.
	 */
	public void showDialog(String title, String tips, String rightBtnTips, AppBaseDialog.DialogListener dlis)
	{
		dismissDialog();
		dialog = new AppBaseDialog(getInstance_2().getContext(), title, R.style.MyDialog, tips, rightBtnTips, dlis);
		 dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭对话框
	 */
	public void dismissDialog()
	{
		// Null-safe and clears the field, so repeated calls do nothing after the first.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 创建程序的快捷方式到手机的桌面上
	 */
	public static void creatShortCut(Activity activity)
	{
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// The "duplicate" extra set to false asks the launcher not to add a second copy of the
		// same shortcut.
		addIntent.putExtra("duplicate", false);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(activity, R.drawable.logo_yb);
		// Resets the stored "first_page" value to 0 before the shortcut broadcast is sent.
		SharedPreferencesUtil.setIntValueByKey("first_page", 0);
		Intent myIntent = new Intent(activity, AppMainActivity.class);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(com.EvlaTix.Core.R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		// This put uses the same key as the line above and replaces that value, so the shortcut
		// launches SplashActivity with ACTION_MAIN.
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(activity, SplashActivity.class).setAction(Intent.ACTION_MAIN));
		activity.sendBroadcast(addIntent);

		// Set right after sending the broadcast; it records that the request was sent, not that
		// the launcher added the icon.
		SharedPreferencesUtil.setBooleanValueByKey("createShortcut", true);// 标记桌面图标已创建
	}
	
	/**
     * 获取程序版本号，获取失败返回0
     * 
     * @return
     */
    public static int getCurrentVersion()
    {
        // Stays 0 when the package lookup throws, so callers cannot tell that failure from a real
        // version code of 0.
        int iVersionCode = 0;
        try
        {
            PackageInfo info = getInstance_2().getPackageManager().getPackageInfo(
                    getInstance_2().getPackageName(), 0);
            iVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return iVersionCode;
    }
}
