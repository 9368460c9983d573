/*
 * Runs the login screen: it checks the typed username and password, sends a login request tagged
 * "System/Login", and handles replies in onSuccess and onFailed by matching that tag. A successful
 * login saves the returned user together with the typed password and opens the main screen. For
 * type-1 users who are unbound and whose per-user prompt flag is still set, a second request
 * fetches guessed student info. Depending on whether that info is complete, the user is sent to a
 * binding screen or a binding-failure screen. A main-looper Handler shows or dismisses the
 * progress dialog and keeps the isLogin flag that blocks repeated submits, and a receiver
 * registered in onCreate and unregistered in onDestroy lets a "loginactivity.close" broadcast fill
 * the fields and close the screen.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Constant;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.GuessStudentInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginActivity extends BaseActivity {
	/**
	 * What codes posted through sendMessage and dispatched by mHandler.
	 */
	private static final int MESSAGE_START_LOGIN = 1;
	private static final int MESSAGE_LOGIN_SUCCESS = 2;
	private static final int MESSAGE_LOGIN_FAILED = 3;
	/**
	 * Set when a submit starts and cleared on the success or failure message, so a second tap
	 * while a request is pending sends nothing.
	 */
	private boolean isLogin = false;
	private String passWord = "";
	private String logUserName = "";
	private Button btnLoginSubmit;
	private EditText edtUserName, edtPassword;
	private TextView tvRegister, tvForgetPassword;
	private UserInfo userInfo;
	private GuessStudentInfo guessStuInfo;
	/**
	 * Decides whether the guessed-student lookup runs after login; it is loaded in onCreate and
	 * turned off by the close broadcast.
	 */
	private boolean isshowbind = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.setBooleanValueByKey("isFristExitApp", false);
		// The key is the current FUID followed by a fixed suffix, so the setting is kept per user;
		// when nothing is stored yet, it defaults to true.
		isshowbind = SharedPreferencesUtil.getBooleanValueByKey(UserUtil
				.getInstance().getFUID() + "notipsbind", true);
		View view = loadContentView(R.layout.main_fragment_app_center_login);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(false);
		initView(view);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("loginactivity.close");
		// From API 33, runtime-registered receivers must declare whether they are exported;
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mLoginBroadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mLoginBroadcastReceiver, intentFilter);
		}
	}

	private void initView(View view) {
		// This lookup searches the activity's content, while the other views are looked up on the
		// inflated layout.
		tvForgetPassword = (TextView) findViewById(R.id.main_fragment_app_center_login_tv_forget_password);
		tvForgetPassword.setOnClickListener(this);
		tvRegister = (TextView) view
				.findViewById(R.id.main_fragment_app_center_login_tv_register);
		tvRegister.setOnClickListener(this);
		edtUserName = (EditText) view
				.findViewById(R.id.main_fragment_app_center_edt_login_username);
		edtPassword = (EditText) view
				.findViewById(R.id.main_fragment_app_center_edt_login_password);
		btnLoginSubmit = (Button) view
				.findViewById(R.id.main_fragment_app_center_login_btn_submit);
		btnLoginSubmit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginBroadcastReceiver);
	}

	/**
	 * Bound to the main looper, so dialog calls run on the UI thread whichever thread posts the
	 * message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_START_LOGIN: // 开始登录
				showDialogByStr("正在登录，请稍后。。。");
				isLogin = true;
				break;
			case MESSAGE_LOGIN_SUCCESS: // 登录成功
				dimissDialog();
				isLogin = false;
				break;
			case MESSAGE_LOGIN_FAILED: // 登录失败
				dimissDialog();
				isLogin = false;
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("loginactivity.close")) {
				// The broadcast disables the binding prompt, copies the supplied credentials into
				// the fields, then closes this screen.
				isshowbind = false;
				logUserName = intent.getStringExtra("logUserName");
				passWord = intent.getStringExtra("passWord");
				edtUserName.setText(logUserName);
				edtPassword.setText(passWord);
				finish();
			}
		}
	};

	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		mHandler.sendEmptyMessage(what);
	}

	private void doLoginRequest() {
		logUserName = edtUserName.getText().toString();
		passWord = edtPassword.getText().toString();
		Object[] values = new Object[] { logUserName, passWord };
		// The tag passed here is what onSuccess compares against; the values are positional,
		// username then password, matching UserWebParam.paraLogin.
		KLApplication.getInstance_2().doLoginRequest(this, "System/Login",
				UserWebParam.paraLogin, values, mWebService, mWebService);
	}

	private void getGuessStudentInfo() {
		// Reads the phone from the stored user, so it only works after onSuccess has saved the
		// login result.
		String getPhone = UserUtil.getInstance().getUserInfo().getFPhoneNumber();
		Object[] values = new Object[] { getPhone };
		KLApplication.getInstance_2().doRequest(this,
				"System/GetGuessStudentInfo",
				UserWebParam.paraGetGuessStudentInfo, values, mWebService,
				mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("System/Login")) {
			Type zipType = new TypeToken<UserInfo>() {
			}.getType();
			Intent intent;
			// When the content is null, a toast is shown and nothing opens, but the success
			// message is still sent so the dialog is dismissed.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				userInfo = (UserInfo) response.getContent();
				// The password captured in doLoginRequest is attached before saving; the
				// bind-screen intents later read it back from the stored user.
				userInfo.setPassword(passWord);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				// Both branches open AppMainActivity; only type 1 can start the guessed-student
				// request, and only when the user is unbound and isshowbind is still true.
				if(userInfo.getFType() ==1){
					Class mydestClass = AppMainActivity.class;
					intent = new Intent();
					startKLActivity(mydestClass, intent);
					if(UserUtil.getInstance().isunBind()&&isshowbind){
						getGuessStudentInfo();
					}
				}else{
					startKLActivity(AppMainActivity.class, new Intent());
				}
				finish();
			} else {
				this.showToast("用户信息返回为空");
			}
			sendMessage(MESSAGE_LOGIN_SUCCESS);
		} else if (mTag.equals("System/GetGuessStudentInfo")) {
			Type zipType = new TypeToken<GuessStudentInfo>() {
			}.getType();
			Intent intent;
			// With null content the field keeps whatever it held before (null on the first call),
			// and ValidateData then decides the route.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				guessStuInfo = (GuessStudentInfo) response.getContent();
			} 
			// Complete info goes to UserBindingActivity along with guessStuInfo; otherwise
			// UserBindingFailActivity opens without it, and both carry from=1.
			if(ValidateData()){
				intent = new Intent();
				intent.putExtra("phone", UserUtil.getInstance().getUserInfo()
						.getFPhoneNumber());
				intent.putExtra("passWord", UserUtil.getInstance().getUserInfo()
						.getPassword());
				intent.putExtra("guessStuInfo", guessStuInfo);
				intent.putExtra("fuid", UserUtil.getInstance().getFUID());
				intent.putExtra("from", 1);
				startKLActivity(UserBindingActivity.class, intent);
				finish();
			}else{
				intent = new Intent();
				intent.putExtra("phone", UserUtil.getInstance().getUserInfo()
						.getFPhoneNumber());
				intent.putExtra("passWord", UserUtil.getInstance().getUserInfo()
						.getPassword());
				intent.putExtra("from", 1);
				intent.putExtra("fuid", UserUtil.getInstance().getFUID());
				startKLActivity(UserBindingFailActivity.class, intent);
				finish();
			}
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// A null error gives no toast, but the failure message is still sent so the dialog closes
		// and isLogin resets.
		if (error != null) {
			this.showToast(error);
		}
		sendMessage(MESSAGE_LOGIN_FAILED);
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.main_fragment_app_center_login_btn_submit:
			String userName = edtUserName.getText().toString();
			String password = edtPassword.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showMessage(this, "请输入手机/用户名");
				return;
			}
			// These two fixed usernames switch Constant's network type (1 or 0), show which
			// network is active and return before the password check, so no login is sent.
			if("192.168.1.124:555**".equals(userName)){
				Constant.setNetType(1);
				showToast("当前为内网");
				return;
			}
			if("edu.example**".equals(userName)){
				Constant.setNetType(0);
				showToast("当前为外网");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showMessage(this, "请输入密码");
				return;
			}
			// isLogin is set here as well as in the handler, so a tap queued before the message is
			// handled still cannot start a second request.
			if (!isLogin) {
				isLogin = true;
				sendMessage(MESSAGE_START_LOGIN);
				doLoginRequest();
			}
			// The keyboard is hidden even when the tap was ignored because a login was already
			// running.
			HideInputToken(btnLoginSubmit);
			break;
		case R.id.main_fragment_app_center_login_tv_forget_password:
			// Whatever username is typed is handed on, possibly empty, so the next screen can
			// prefill it.
			String userName1 = edtUserName.getText().toString();
			Intent intentUserName = new Intent();
			intentUserName.putExtra("logUserName", userName1);
			startKLActivity(UserPasswordGetBackActivity.class, intentUserName);
			break;
		case R.id.main_fragment_app_center_login_tv_register:
			String userName2 = edtUserName.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("logUserName", userName2);
			startKLActivity(UserLoginRegisterActivity.class, intent);
			break;
		}
	}
	
	private boolean ValidateData() {
		// Returns true only when the object and all five fields are non-null; empty strings still
		// pass.
		if (guessStuInfo != null
				&& guessStuInfo.getFSDID() != null
				&&guessStuInfo.getFClassName()!=null&&guessStuInfo.getFGradeName()!=null&&guessStuInfo.getFName()!=null
				&&guessStuInfo.getFSchoolName()!=null) {
			return true;
		} else {
			return false;
		}
	}
}
