/*
 * Splash screen that waits three seconds and then routes the user. A user who is not logged in
 * goes to the login screen. A logged-in user triggers an identity request and the main screen
 * opens. If that user is unbound, a guessed-student request is also sent, and its response opens
 * either the binding screen or the binding-failure screen. Both requests go through mWebService,
 * and onSuccess tells the responses apart by their method string.
 */
package com.android.SYEvlaTix.Extend.Main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.LocalBean.GuessStudentInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingActivity;
import com.android.SYEvlaTix.Extend.User.ui.UserBindingFailActivity;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WelcomeActivity extends Activity implements WebService.NetListener {
	protected WebService mWebService;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		mWebService = new WebService(this, this);
		UserUtil.getInstance().getUserInfo();
		ivWelcome=(ImageView)findViewById(R.id.iv_welcome_layout);
		ivButton=(ImageView)findViewById(R.id.bottom);
		ivWelcome.setVisibility(View.GONE);
		// The listener below has an empty body. Routing runs through initIntent whatever the login
		// state.
		if(UserUtil.getInstance().isLogin()){

			ivWelcome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			}
			initIntent();
	}

	private void initIntent() {
		//延时的执行该跳转
		handler = new Handler();
		// The handler is kept in a field so onDestroy can remove this pending runnable and stop
		// the routing from firing after the activity is gone.
		handler.postDelayed(new Runnable() {
			public void run() {

				//判断是否登录
				if(!UserUtil.getInstance().isLogin()){
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, LoginActivity.class);
					startActivity(intent);
				}else {
					// The identity request goes out before the main screen starts, and its
					// response updates the locally stored user record.
					getUserIdentityInfo();
					startActivity(new Intent(WelcomeActivity.this, AppMainActivity.class));
					// Only unbound users trigger the guess request. Its response, not this method,
					// decides between the binding and binding-failure screens.
					if (UserUtil.getInstance().isunBind()) {
						getGuessStudentInfo();//猜测是否可加，是查出孩子 ，否进绑定页面

					}
				}
	
				// The splash is finished on both paths, so it does not stay in the back stack.
				finish();
			}
		}, 3000);
	}
	private ImageView ivWelcome;
	private ImageView ivButton;
	private Handler handler;
	//登陆获取身份
	private void getUserIdentityInfo() {
		// The identity request takes no parameters, so the values array is empty, matching
		// paraGetUserIdentityInfo.
		Object[] values = new Object[] {};
		KLApplication.getInstance_2().doRequest(this, "System/GetUserIdentityInfo",
				UserWebParam.paraGetUserIdentityInfo, values, mWebService, mWebService);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns false without calling super, so pressing back during the three-second wait
		// does not close the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Passing null removes every pending callback and message on this handler, including
			// the delayed routing runnable.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	private void getGuessStudentInfo() {
		// The stored user's phone number is the only value, paired with the
		// paraGetGuessStudentInfo names.
		String getPhone=UserUtil.getInstance().getUserInfo().getFPhoneNumber();
		Object[] values = new Object[] {getPhone};
		KLApplication.getInstance_2().doRequest(this, "System/GetGuessStudentInfo",
				UserWebParam.paraGetGuessStudentInfo, values, mWebService, mWebService);
	}

	private GuessStudentInfo guessStuInfo;
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Tags equal the method strings given to doRequest, so each branch handles exactly one of
		// the two requests.
		if (mTag.equals("System/GetUserIdentityInfo")) {
			Type zipType = new TypeToken<UserInfo>() {
			}.getType();
			if (response.getContent() != null) {
				// The cast below relies on pharseZipResult leaving the content as an object of
				// zipType.
				RequestHelper.pharseZipResult(response, zipType);
				//存入数据库
				String passWord = UserUtil.getInstance().getUserInfo().getPassword();
				UserInfo userInfo = (UserInfo) response.getContent();
				userInfo.setPassword(passWord);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				LogUtil.i("getuserinfo_success");

			}
		} else if (mTag.equals("System/GetGuessStudentInfo")) {

			Type zipType = new TypeToken<GuessStudentInfo>() {
			}.getType();
			// If content is null, guessStuInfo keeps its previous value, which is null at first.
			// ValidateData then fails and the failure screen opens.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				guessStuInfo = (GuessStudentInfo) response.getContent();

			}
			//验证信息完整性跳转不同界面
			if (ValidateData()) {

				Intent intent = new Intent(WelcomeActivity.this, UserBindingActivity.class);
				intent.putExtra("phone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
				intent.putExtra("passWord", UserUtil.getInstance().getUserInfo().getPassword());
				intent.putExtra("guessStuInfo", guessStuInfo);
				intent.putExtra("fuid", UserUtil.getInstance().getFUID());
				intent.putExtra("from", 1);
				startActivity(intent);
				finish();
			} else {

				Intent intent = new Intent(WelcomeActivity.this, UserBindingFailActivity.class);
				intent.putExtra("phone", UserUtil.getInstance().getUserInfo().getFPhoneNumber());
				intent.putExtra("passWord", UserUtil.getInstance().getUserInfo().getPassword());
				intent.putExtra("from", 1);
				intent.putExtra("fuid", UserUtil.getInstance().getFUID());
				startActivity(intent);

				finish();

			}
		}

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A null message shows nothing. A failure never navigates, so the user stays on the
		// current screen.
		if (errorMsg != null)
			ToastUtils.showMessage(errorMsg);
	}

	/*
	 * 验证数据的完整性
	 */
	private boolean ValidateData() {
		// Returns true only if the object and all five fields are non-null. Empty strings still
		// pass.
		return !(guessStuInfo == null || guessStuInfo.getFSDID() == null || guessStuInfo.getFClassName() == null
				|| guessStuInfo.getFGradeName() == null || guessStuInfo.getFName() == null
				|| guessStuInfo.getFSchoolName() == null);
	}

}
