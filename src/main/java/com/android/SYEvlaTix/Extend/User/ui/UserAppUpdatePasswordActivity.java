/*
 * Lets a signed-in user change their password. Tapping the submit button runs checkData, which
 * validates the three fields and calls postModifyPassword only when all checks pass.
 * postModifyPassword sends the old and new passwords under the tag System/PostModifyPassword.
 * Results come back to onSuccess or onFailed, keyed by that tag. A successful change triggers an
 * automatic login with the stored user name and the new password under System/Login. A successful
 * login saves the returned UserInfo; a failed one sends the user to LoginActivity.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserAppUpdatePasswordActivity extends BaseActivity {
	
	public int[] ids = {R.id.btn_sub};

	private EditText oldPassword;
	private EditText newPassword;
	private EditText affirmPassword;
	private Button btnOK;
	/**
	 * Trimmed copies of the inputs, written by checkData and read again in the callbacks, so they
	 * must still hold the submitted values when the responses arrive.
	 */
	private String old;
	private String newpass;
	private String affirmpass;
	
	private TitleBar titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.user_center_modify_password);
		setContentLayoutVisible(true);
		setTitleBar();
		initeView(view);
		
	}
	private void initeView(View view){
		oldPassword = (EditText) view
				.findViewById(R.id.main_fragment_app_center_edt_old_password);
		newPassword = (EditText) view
				.findViewById(R.id.main_fragment_app_center_edt_new_password);
		affirmPassword = (EditText) view
				.findViewById(R.id.main_fragment_app_center_edt_affirm_password);
		btnOK = (Button) view.findViewById(R.id.btn_sub);
		
	}
	private void setTitleBar(){
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("修改密码");
	}
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("System/PostModifyPassword")) {
			showToast("修改成功");
			dimissDialog();
			// Logs in again with the new password; the System/Login tag routes that result back
			// into the branches below.
			doLoginRequest(
					UserUtil.getInstance().getUserInfo().getFUserName(), newpass);
		} else if (mTag.equals("System/Login")) {
			Type zipType = new com.google.gson.reflect.TypeToken<UserInfo>() {
			}.getType();
			// If the login returns no content, nothing is stored, but the screen still closes.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				UserInfo userInfo = (UserInfo) response.getContent();
				// affirmpass equals newpass here, because checkData posts only when they match, so
				// the saved password is the new one.
				userInfo.setPassword(affirmpass);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			}
			finish();
		}
	}
	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("System/PostModifyPassword")) {
			if (errorMsg != null) {
				showToast(errorMsg);
			}
			dimissDialog();
		} else if (mTag.equals("System/Login")) {
			if (errorMsg != null) {
				showToast(errorMsg);
			}

			// On a failed re-login the screen starts LoginActivity first, then calls
			// closeActivities and UserUtil's exit, and finally finishes itself.
			startKLActivity(LoginActivity.class, new Intent());
			KLApplication.closeActivities();
			UserUtil.getInstance().exit();
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sub:
			
			checkData();
			
			break;
		default:
			break;
		}
	}
	private void checkData() {
	
		old = oldPassword.getText().toString().trim();
		newpass = newPassword.getText().toString().trim();
		affirmpass = affirmPassword.getText().toString().trim();
		// Checks run in this order and the first failure wins. For example, new password "abc12"
		// (5 characters) with an empty confirmation reports the length message, not the mismatch.
		if (StringUtils.isNull(old)) {
			showToast(getString(R.string.main_fragment_app_center_modefy_old_psd));
			oldPassword.requestFocus();
		} else if (StringUtils.isNull(newpass)) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_new_pwd));
			newPassword.requestFocus();
		} else if (newpass.length() < 6) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_length));
			newPassword.requestFocus();
		}else if (newpass.length() > 12) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_maxlength));
			newPassword.requestFocus();
		} else if (StringUtils.isNull(affirmpass) || !affirmpass.equals(newpass)) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_diff));
			// On a mismatch both new-password fields are cleared, so the user types the pair again
			// from scratch.
			newPassword.setText("");
			affirmPassword.setText("");
			newPassword.requestFocus();
		} else if (old.equals(newpass)) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_same));
			newPassword.requestFocus();
		} else {
			postModifyPassword();
		}
	
	
	}
	/**
	 * 自动登录的方法
	 * @param userName
	 * @param password
	 */
	private void doLoginRequest(String userName, String password) {
		Object[] values = { userName, password };
		KLApplication.getInstance_2().doLoginRequest(this, "System/Login",
				UserWebParam.paraLogin, values, mWebService, mWebService);
	}
	/**
	 * 修改密码的方法
	 */
	private void postModifyPassword() {
		// The progress dialog stays up until one of the System/PostModifyPassword callbacks
		// dismisses it.
		showDialogByStr("正在提交，请稍后...");
		 
		Object[] values;
		// old 旧密码 newpass 新密码
		values = new Object[] { old,
				newpass };
		
		KLApplication.getInstance_2().doRequest(this,
				"System/PostModifyPassword",
				UserWebParam.paraPostModifyPassword, values, mWebService,
				mWebService);
	}

	@Override
	public void onLeftClick() {
		HideInputToken(btnOK);
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}
	
}
