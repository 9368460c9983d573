/*
 * Phone registration: the user enters a phone number, requests an SMS code, types a password and a
 * six-digit code, and must tick the terms box before registering. isPhone fills the shared
 * getPhone field, and every request that reads it runs only after isPhone has accepted the number.
 * A successful Register caches the user. Types 2, 3 and 4 then broadcast "loginactivity.close"
 * with the credentials; other types fetch guessed student info. That reply opens
 * UserBindingActivity when the info is complete and UserBindingFailActivity otherwise, passing the
 * fuid kept from the Register reply. A Timer drives the countdown on the code button after the
 * server confirms the code was sent.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.LocalBean.GuessStudentInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class UserLoginRegisterActivity extends BaseActivity {
	private EditText etPhone;// 手机号
	private CheckBox ckRegister;
	private TextView tvServer;// 服务条约
	private EditText etPassword;// 密码
	private Button btnGetCode;// 获取验证码
	private Button btSuccess;// 确认
	/**
	 * Only isPhone writes this field, and it does so even when the number is rejected.
	 */
	private String getPhone;
	private String password;
	private EditText etRegisterVer;
	private String logUserName;

	private AppBaseDialog dialog;
	/**
	 * The value starts at 120, but updateUi resets it to 60 before each countdown.
	 */
	private int time = 120;
	private TimerTask task;
	/**
	 * onDestroy cancels this timer and sets it to null. The null check in onSuccess then skips
	 * starting a countdown.
	 */
	private Timer timer = new Timer();
	/**
	 * Blocks a second SendVerifyCode while one is pending. Both onSuccess and onFailed clear it
	 * for that tag.
	 */
	private boolean isLoading = false;
	private GuessStudentInfo guessStuInfo;
	private UserInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = loadContentView(R.layout.user_login_register_layout);

		setContentLayoutVisible(true);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		logUserName = getIntent().getStringExtra("logUserName");
		initView(view);

		TitleBar tb = getTitleBar();
		tb.setLeftBackgroundResource(R.drawable.btn_bar_back);
		tb.setMiddleText("欢迎加入易百教育");
	}

	private void initView(View view) {
		// 初始化界面中的控件
		btnGetCode = (Button) view.findViewById(R.id.login_register_btn_getCode);
		btnGetCode.setOnClickListener(this);
		btSuccess = (Button) view.findViewById(R.id.login_register_btn_next);
		btSuccess.setOnClickListener(this);
		etPhone = (EditText) view.findViewById(R.id.login_register_edt_user_phone);
		// The number is prefilled only when checkMobile accepts the "logUserName" extra.
		if (StringUtils.checkMobile(logUserName)) {
			etPhone.setText(logUserName);
		}
		etPassword = (EditText) view.findViewById(R.id.main_fragment_app_center_edt_register_password);
		// 输入验证码，最多6位数
		etRegisterVer = (EditText) view.findViewById(R.id.main_fragment_app_center_edt_register_code);
		etRegisterVer.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Keeps the full text after the change, and afterTextChanged uses its length.
				temp = arg0;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable str) {
				// Removes every character past the sixth. setText fires the watcher again,
				// but by then the length is 6 and nothing more is deleted.
				if (temp.length() > 6) {
					// 删除多余的文字
					str.delete(6, str.length());
					// 设置到输入框中
					etRegisterVer.setText(str);
					ToastUtils.showMessage("只能输入6位数");
				} else {
					temp.length();
				}

			}
		});
		ckRegister = (CheckBox) view.findViewById(R.id.login_register_i_do);
		tvServer = (TextView) view.findViewById(R.id.login_register_tv_server_tips);
		tvServer.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void SendVerifyCode() {
		if (!isLoading) {
			isLoading = true;
			// 获取验证码 >>类型>>手机号码>>设备序列号
			KLApplication.getInstance_2().doRequest(UserLoginRegisterActivity.this, "System/SendVerifyCode",
					UserWebParam.paraSendVerifyCode, new Object[] { 1, getPhone,
							KLApplication.getMobileParamInstence().getFSerialNo() },
					mWebService, mWebService);
		}
	}

	/**
	 * Checks run in order and the first failure stops the method: empty password, password shorter
	 * than 6, then code length not exactly 6. For example, a password of "abc123" with the code
	 * "12345" reaches the code message. Only when all checks pass does it show the dialog and send
	 * getPhone, the password and the code.
	 */
	private void getData() {
		// The password is kept in a field because the later broadcast and intents pass it on.
		password = etPassword.getText().toString();
		String code = etRegisterVer.getText().toString();
		if (password.equals("")) {
			ToastUtils.showMessage(UserLoginRegisterActivity.this, "请输入密码");
			etPassword.requestFocus();
		} else if (password.length() < 6) {
			ToastUtils.showMessage(UserLoginRegisterActivity.this, "密码长度至少6位！");
			etPassword.requestFocus();
		} else if (code.length() != 6) {
			ToastUtils.showMessage(UserLoginRegisterActivity.this, "请输入正确的验证码！");
		} else {
			// 注册>>手机号码>>密码>>验证码
			showDialogByStr("注册中...");
			KLApplication.getInstance_2().doRequest(UserLoginRegisterActivity.this, "System/Register",
					UserWebParam.paraPostSysUserReg, new Object[] { getPhone, password, code },
					mWebService, mWebService);
		}
	}

	private void getGuessStudentInfo() {
		KLApplication.getInstance_2().doRequest(UserLoginRegisterActivity.this, "System/GetGuessStudentInfo",
				UserWebParam.paraGetGuessStudentInfo, new Object[] { getPhone },
				mWebService, mWebService);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(String mTag, MciResult rusult) {
		if (mTag.equals("System/SendVerifyCode")) {
			isLoading = false;
			ToastUtils.showMessage("验证码已发送");
			// The countdown starts only once the server confirms the send, and only while the
			// timer has not been torn down.
			if (timer != null)
				updateUi();
		} else if (mTag.equals("System/Register")) {
			Type typeOfObject = new TypeToken<UserInfo>() {
			}.getType();
			// When the content is null, the toast below still shows and the screen stays open.
			dimissDialog();
			if (rusult.getContent() != null) {
				RequestHelper.pharseZipResult(rusult, typeOfObject);
				info = (UserInfo) rusult.getContent();
				// 缓存用户基本数据
				UserUtil.getInstance().insertOrUpdateUserInfo(info);
				// A type of 1, or any value other than 2, 3 or 4, fetches guessed student info.
				// Only 2, 3 and 4 broadcast to the login screen.
				if (info.getFType() == 1) {
					getGuessStudentInfo();
				} else if (info.getFType() == 2 || info.getFType() == 3 || info.getFType() == 4) {
					// 通知登录界面关闭，并传回账号和密码
					Intent intent = new Intent();
					intent.setAction("loginactivity.close");
					// setPackage limits delivery to receivers in this app's package. The extras
					// hand the phone and password to the login screen.
					intent.setPackage(getPackageName());
					intent.putExtra("logUserName", getPhone);
					intent.putExtra("passWord", password);
					sendBroadcast(intent);
				} else
					getGuessStudentInfo();

				// The screen finishes right after either branch, including straight after sending
				// the guessed-info request.
				finish();

			}
			showToast("注册成功");
		} else if (mTag.equals("System/GetGuessStudentInfo")) {
			Type typeOfObject = new TypeToken<GuessStudentInfo>() {
			}.getType();
			if (rusult.getContent() != null) {
				RequestHelper.pharseZipResult(rusult, typeOfObject);
				guessStuInfo = (GuessStudentInfo) rusult.getContent();
			}
			// When the reply has no content, guessStuInfo keeps its earlier value (null at first),
			// so ValidateData fails and the fail screen opens.
			if (ValidateData()) {
				// 有学生信息：切换至绑定界面
				Intent intent = new Intent();
				intent.putExtra("phone", getPhone);
				intent.putExtra("passWord", password);
				intent.putExtra("guessStuInfo", guessStuInfo);
				// The info object comes from the Register branch, which must have run first.
				intent.putExtra("fuid", info.getFUID());
				startKLActivity(UserBindingActivity.class, intent);
				finish();
			} else {
				// 没有学生信息：切换至获取失败提示界面
				Intent intent = new Intent();
				intent.putExtra("phone", getPhone);
				intent.putExtra("passWord", password);
				intent.putExtra("fuid", info.getFUID());
				// No "from" extra is passed, so the fail screen takes its login path after
				// binding.
				startKLActivity(UserBindingFailActivity.class, intent);
				finish();
			}

		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// The toast comes first for every tag, then cleanup for that tag. A GetGuessStudentInfo
		// failure has no branch, so it leads to no navigation.
		if (errorMsg != null)
			showToast(errorMsg);
		if (mTag.equals("System/SendVerifyCode")) {
			isLoading = false;
		} else if (mTag.equals("System/Register")) {
			dimissDialog();
		}
	}

	@Override
	public void onLeftClick() {
		// A confirm dialog appears when any field has text; with every field empty the screen
		// closes at once.
		if (isInput())
			back();
		else
			finish();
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
		case R.id.login_register_btn_getCode:
			initData();

			break;
		case R.id.login_register_tv_server_tips:
			// >>服务条约
			startKLActivity(UserServerTipsActivity.class, new Intent());
			// The box is ticked as soon as the terms screen opens, before the user comes back.
			ckRegister.setChecked(true);
			break;
		case R.id.login_register_btn_next:
			// The terms check comes before the phone check, so the invalid-number dialog appears
			// only when the box is ticked.
			if (ckRegister.isChecked()) {
				if (isPhone()) {
					getData();
				}
			} else {
				ToastUtils.showMessage(UserLoginRegisterActivity.this, "请先阅读服务条款");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed only when some field has text.
			if (isInput()) {
				back();
				// 由确认对话框决定是否退出
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 is acted on, and the requestCode is ignored.
		switch (resultCode) {
		case 1:
			ckRegister.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button finishes the screen, and the negative callback does nothing.
	 */
	private void back() {
		dialog = new AppBaseDialog(UserLoginRegisterActivity.this, "提示", com.EvlaTix.Core.R.style.Theme_UMDialog, "您的操作未完成，确定退出？",
				"确定", "取消", new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						finish();
					}

					@Override
					public void onNegative() {

					}
				});
		dialog.show();
	}

	/*
	 * 判断手机号是否符合规范
	 */
	private boolean isPhone() {
		// The number is trimmed, so surrounding spaces don't make a valid number fail isMobileNO.
		getPhone = etPhone.getText().toString().trim();
		if (!StringUtils.isMobileNO(getPhone)) {
			// A single-button dialog whose positive action dismisses it. The caller gets false and
			// sends nothing.
			dialog = new AppBaseDialog(UserLoginRegisterActivity.this, "提示", com.EvlaTix.Core.R.style.Theme_UMDialog, "您输入的手机号码不正确，请重新输入",
					"确定", new AppBaseDialog.DialogListener() {

						@Override
						public void onPositive() {
							dialog.dismiss();
						}

						@Override
						public void onNegative() {

						}
					});
			dialog.show();
			return false;
		}
		return true;
	}

	// 判断手机号的同时，触发SendVerifyCode()（发送短信）
	private void initData() {
		if (isPhone()) {
			SendVerifyCode();
		}
	}

	/**
	 * Each tick runs on the UI thread. Starting from 60, the first run is immediate and shows 60,
	 * and later runs show 59 down to 1. The 61st run, about 60 s in, sees time 0, restores the
	 * button and cancels the task.
	 */
	private void updateUi() {
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (time <= 0) {
							btnGetCode.setEnabled(true);
							btnGetCode.setText(getResources()
									.getString(R.string.main_fragment_app_center_register_get_verification_code_number));
							task.cancel();
						} else {
							btnGetCode.setEnabled(false);
							btnGetCode.setText("短信验证码(" + time + ")秒");
						}
						// The counter drops past 0 to -1 on the last tick, and the next updateUi
						// resets it.
						time--;
					}
				});
			}
		};
		time = 60;
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Returns true only when guessStuInfo exists and all five fields read here are non-null.
	 */
	private boolean ValidateData() {
		if (guessStuInfo == null || guessStuInfo.getFSDID() == null || guessStuInfo.getFClassName() == null
				|| guessStuInfo.getFGradeName() == null || guessStuInfo.getFName() == null
				|| guessStuInfo.getFSchoolName() == null)
			return false;
		else
			return true;
	}

	/**
	 * Returns false only when phone, code and password are all empty. For example, if only a
	 * password has been typed, it returns true.
	 */
	private boolean isInput() {
		String phone = etPhone.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			String code = etRegisterVer.getText().toString();
			if (StringUtils.isEmpty(code)) {
				String pwd = etPassword.getText().toString();
				if (StringUtils.isEmpty(pwd))
					return false;
			}
		}
		return true;
	}
}
