/*
 * Shown when no student record was found after registration: the user can open the service query
 * screen or tap the join button to continue. Continuing posts the bind state using the fuid and
 * password taken from the launching intent, and results come back to onSuccess and onFailed tagged
 * with the same path string. After the bind request, a "from" value of 1 broadcasts a refresh and
 * closes the screen; any other value logs in with the phone and password. A failed bind request
 * also falls through to that login. A successful login caches the user with the entered password
 * and opens the main screen.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserBindingFailActivity extends BaseActivity {
	private TextView tvService;
	private Button btnJion;
	private String phone;
	private String passWord;
	private UserInfo userInfo;
	/**
	 * A value of 1 means the refresh broadcast is sent and the screen closes after binding. Any
	 * other value, including the default 0 when the extra is absent, leads to a login.
	 */
	private int from = 0;
	private String FPid;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = loadContentView(R.layout.user_binding_fail_layout);

		setContentLayoutVisible(true);
		setTitleBarVisible(true);
		showTitleBar(false, true, false);

		initView(view);

		TitleBar tb = getTitleBar();
		tb.setLeftBackgroundResource(R.drawable.btn_bar_back);
		tb.setMiddleText("提示信息");
	}

	private void initView(View view) {
		tvService = (TextView) view.findViewById(R.id.user_binding_fail_service);
		tvService.setOnClickListener(this);

		btnJion = (Button) view.findViewById(R.id.user_binding_fail_jion);
		btnJion.setOnClickListener(this);
		
		// The register screen supplies phone, passWord and fuid but no "from" extra, so screens
		// launched from there take the login path.
		phone = getIntent().getStringExtra("phone");
		passWord = getIntent().getStringExtra("passWord");
		from = getIntent().getIntExtra("from", 0);
		FPid = getIntent().getStringExtra("fuid");
	}
	
	/**
	 * Sends FPid and passWord. The reply arrives tagged "System/PostUserBindState", which is what
	 * onSuccess and onFailed branch on.
	 */
	private void postUserBindState() {
		KLApplication.getInstance_2().doBindRequest(this, FPid, passWord, "System/PostUserBindState",
				UserWebParam.paraGetUserIdentityInfo, new Object[] {}, mWebService,
				mWebService);
	}

	private void doLoginRequest() {
		// The Login branches of onSuccess and onFailed dismiss this dialog.
		showDialogByStr("正在登陆...");
		KLApplication.getInstance_2().doLoginRequest(this,
				"System/Login", UserWebParam.paraLogin,
				new Object[] { phone, passWord }, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult rusult) {
		if (mTag.equals("System/PostUserBindState")) {
			LogUtil.i("进来囖");
			
			if (from == 1) {
				// Only receivers registered with LocalBroadcastManager in this process get this
				// action.
				Intent intent = new Intent("refreshUserInfoForCenter");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				finish();
			}else {
				doLoginRequest();
			}
		} else if (mTag.equals("System/GetUserIdentityInfo")) {
			Type typeOfObject = new TypeToken<UserInfo>() {
			}.getType();
			if (rusult.getContent() != null) {
				RequestHelper.pharseZipResult(rusult, typeOfObject);
				
				// The stored password is read before the cache is overwritten, so the new record
				// keeps it.
				String password = UserUtil.getInstance().getUserInfo().getPassword();
				UserInfo userInfo = (UserInfo) rusult.getContent();
				userInfo.setPassword(password);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			}
			finish();
		} else if (mTag.equals("System/Login")) {


			Type typeOfObject = new TypeToken<UserInfo>() {
			}.getType();
			if (rusult.getContent() != null) {
				RequestHelper.pharseZipResult(rusult, typeOfObject);
				userInfo = (UserInfo) rusult.getContent();
				// The password from the intent is cached with the record, because the server
				// response carries the user data without it.
				userInfo.setPassword(passWord);
				// 缓存用户基本数据
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				
				// 登陆成功，进入主界面
				Intent appMainIntent = new Intent();
				startKLActivity(AppMainActivity.class, appMainIntent);

			} else {
				showToast("用户信息返回为空");
			}
			// The dialog is dismissed and the screen closed whether or not the response had
			// content.
			dimissDialog();
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// The login runs even when the bind request fails, so the user still gets signed in; the
		// error toast below is shown as well.
		if (mTag.equals("System/PostUserBindState")) {
			LogUtil.i("失败了，我也要进来╭(╯^╰)╮");
			doLoginRequest();
		} else if (mTag.equals("System/Login")) {

			dimissDialog();
		}
		// The toast appears for every failed tag, including the bind failure that has already
		// started a login.
		if (errorMsg != null) {
			showToast(errorMsg);
		}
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
		case R.id.user_binding_fail_service:
			startKLActivity(ServiceQueryActivity.class, new Intent());
			break;
		case R.id.user_binding_fail_jion:
			postUserBindState();
			break;

		default:
			break;
		}
	}
}
