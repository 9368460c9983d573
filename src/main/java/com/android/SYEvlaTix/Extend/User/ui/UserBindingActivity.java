/*
 * Shows a student guessed for the parent and lets them confirm it or reject it. To confirm, the
 * parent picks a relation and binds to that student. The intent supplies phone, passWord, fuid,
 * from and guessStuInfo. Each request carries a tag that onSuccess and onFailed dispatch on. A
 * successful bind or rejection either broadcasts refreshUserInfoForCenter and closes (when from is
 * 1) or logs in again. A successful login stores the returned UserInfo and opens AppMainActivity.
 * The relation picker is a Dialog around a ListView, and the clicked row position becomes
 * selectRelationType.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.GuessStudentInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserBindingActivity extends BaseActivity  implements Serializable{
	private TextView tvSchool,tvClass,tvParent,tvRelation;
	private CheckBox ckRegister;
	private RelativeLayout rlRelation;//选择角色
	private Button btnJion,btnWrong;//点击加入班级，点击猜错了

	private List<String> listRelationName = new ArrayList<String>();//角色
	/**
	 * Set from the picker position, so 0 is the generic relative and 3 and 4 are the grandparents.
	 * -1 means nothing is picked yet, which blocks binding.
	 */
	private int selectRelationType = -1;										//1父亲，2母亲

	/**
	 * FSid comes from the guessed student. pName, career and hobby are never changed in this
	 * class, so they are always sent as empty strings.
	 */
	private String FSid,pName = "",career = "",hobby = "",FPid;
	private GuessStudentInfo guessStuInfo;
	private String phone;
	private String passWord;

	private int from = 0;//为1时绑定后通知用户中心刷新，否则重新登录

	private UserInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.user_binding_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(false, true, false);
		initView(view);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("自动绑定");
	}
	private void initView(View view) {
		tvSchool = (TextView) view.findViewById(R.id.user_binding_school);
		tvClass = (TextView) view.findViewById(R.id.user_binding_class);
		tvParent = (TextView) view.findViewById(R.id.user_binding_parents);
		tvRelation = (TextView) view.findViewById(R.id.user_binding_relation_tv);
		rlRelation = (RelativeLayout) view.findViewById(R.id.user_binding_relation_rl);
		rlRelation.setOnClickListener(this);
		btnJion = (Button) view.findViewById(R.id.user_binding_jion);
		btnJion.setOnClickListener(this);
		btnWrong = (Button) view.findViewById(R.id.user_binding_wrong);
		btnWrong.setOnClickListener(this);
		ckRegister = (CheckBox) view.findViewById(R.id.login_register_i_do);//不再提示设置角色
		
		//获取之前的信息
		phone = getIntent().getStringExtra("phone");
		boolean isFActivated = getIntent().getBooleanExtra("isFActivated", false);
		passWord = getIntent().getStringExtra("passWord");

		FPid = getIntent().getStringExtra("fuid");

		from = getIntent().getIntExtra("from", 0);
		// guessStuInfo is null when the extra is absent; setdata and ValidateData both check for
		// that.
		guessStuInfo = (GuessStudentInfo) getIntent().getSerializableExtra("guessStuInfo");
		
		//设置头部信息
		setdata();
		
		//用户角色
		listRelationName.add("亲属");
		listRelationName.add("爸爸");
		listRelationName.add("妈妈");
		listRelationName.add("爷爷");
		listRelationName.add("奶奶");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ckRegister.isChecked()){
			SharedPreferencesUtil.setBooleanValueByKey(UserUtil.getInstance().getFUID() + "notipsbind", false);
		}

	}

	private void setdata(){
		if (guessStuInfo != null){
			tvSchool.setText(guessStuInfo.getFSchoolName()+"");
			// Grade and class names are joined with no separator; for example "三年级" and "2班"
			// display as "三年级2班".
			tvClass.setText(guessStuInfo.getFGradeName() + guessStuInfo.getFClassName());
			tvParent.setText(guessStuInfo.getFName() + " 家长");
			// FSid is set only here, so without a guessed student it stays null; ValidateData
			// stops binding in that case.
			FSid = guessStuInfo.getFSDID();
		}
	}

	private void doLoginRequest() {
		showDialogByStr("正在登陆...");
		// passWord comes from the intent, or from UserUtil if bindStudent had to fill it in, so
		// the login uses whichever value the bind used.
		Object[] values ={phone, passWord};
		KLApplication.getInstance_2().doLoginRequest(this, "System/Login",UserWebParam.paraLogin, values, mWebService, mWebService);
	}
	/**
	 * 绑定学生，参数依次为学生id、用户id、关系名称、关系类型、职业、爱好
	 */
	private void bindStudent(){
		// These fallbacks cover callers that omit fuid or passWord: the stored user's id and
		// password are used instead.
		if (FPid == null)
			FPid = UserUtil.getInstance().getFUID();
		if (passWord == null)
			passWord = UserUtil.getInstance().getUserInfo().getPassword();
		Object[] values = {FSid, FPid, pName, selectRelationType, career, hobby};
		KLApplication.getInstance_2().doBindRequest(this,FPid,passWord,"System/BindStudent", UserWebParam.paraBindStudent, values, mWebService, mWebService);
	}

	/**
	 * 点击"猜错了"时提交绑定状态的请求
	 */
	private void postUserBindState() {
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(this, "System/PostUserBindState", UserWebParam.paraGetUserIdentityInfo, values, mWebService, mWebService);
	}


	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("System/BindStudent")) {
			// When from is 1, the user centre is told to refresh through a local broadcast flagged
			// with isfromBind, instead of logging in again.
			if (from == 1) {
				Intent intent = new Intent("refreshUserInfoForCenter");
				intent.putExtra("isfromBind", true);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				finish();
			}else
				doLoginRequest();
		}  else if (mTag.equals("System/GetUserIdentityInfo")) {
			Type zipType = new com.google.gson.reflect.TypeToken<UserInfo>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				// The stored password is read before the new UserInfo replaces the stored record,
				// so it carries over into the saved copy.
				String pwd = UserUtil.getInstance().getUserInfo().getPassword();
				UserInfo userInfo = (UserInfo) response.getContent();
				userInfo.setPassword(pwd);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			}
			finish();
		}else if (mTag.equals("System/PostUserBindState")) {
			if (from == 1) {
				Intent intent = new Intent("refreshUserInfoForCenter");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				finish();
			}else
				doLoginRequest();
			LogUtil.i("进来囖");
		}else if (mTag.equals("System/Login")){
			Type zipType = new com.google.gson.reflect.TypeToken<UserInfo>() {}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				userInfo = (UserInfo) response.getContent();
				// The password is set on the decoded object before it is saved, because the stored
				// record needs the credentials used for this login.
				userInfo.setPassword(passWord);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				startKLActivity(AppMainActivity.class, new Intent());
			} else {
				// With empty content nothing is stored and the main screen is not opened, yet the
				// dialog is dismissed and this screen still closes.
				showToast("用户信息返回为空");
			}
			dimissDialog();
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// Even when rejecting the guess fails, the app logs in again, whatever the value of from.
		if (mTag.equals("System/PostUserBindState")) {
			LogUtil.i("失败了，我也要进来╭(╯^╰)╮");
			doLoginRequest();
		}else if (mTag.equals("System/GetUserIdentityInfo")) {
			finish();
		}else if (mTag.equals("System/Login")) {
			dimissDialog();
		}
		// The error toast is shown for every tag, including tags not handled above.
		if (error != null) {
			showToast(error);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.user_binding_relation_rl:	//选择角色
				selectRelation();
				break;
			case R.id.user_binding_jion:			//点击加入班级
				// The guess is validated before the relation. An incomplete guess therefore shows
				// the "guessed wrong" hint even when no relation was picked.
				if (ValidateData()){
					if(selectRelationType >= 0)
						bindStudent();
					else
						showToast("请选择身份");
				}else{
					showToast("未能准确猜出您的身份，请点击猜错了");
				}
				break;
			case R.id.user_binding_wrong:		//点击猜错了
				postUserBindState();
				break;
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

	private void selectRelation() {
		// The list is filled in initView; this guard only skips the dialog when the list is empty.
		if (listRelationName.size() > 0) {
			// The adapter works on a copy, and the click handler reads names from that same copy,
			// so positions line up.
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listRelationName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, bsNameList) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					// Styling errors are swallowed, so a row that fails to style still shows the
					// default view returned by super.
					try {
						String str = getItem(position).toString();
						TextView tv = (TextView) view;
						tv.setText(str);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
						tv.setLayoutParams(new AbsListView.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					} catch (Exception e) {
					}
					return view;
				}
			};

			final Dialog filterDialog = new Dialog(
					this, com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			// 加载自定义样式的dialog
			LayoutInflater inflaterFilter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View filterDialogView = inflaterFilter.inflate(
					R.layout.my_alertdialog, null);
			ListView filterLv = (ListView) filterDialogView.findViewById(R.id.mycustomdialog_lv);

			// 添加适配器
			filterLv.setAdapter(adapter);
			filterLv.setFocusable(true);
			filterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String sel = bsNameList.get(position);

					tvRelation.setText(sel);
					// The row position is stored directly as the relation type; for example,
					// picking 妈妈 (index 2) sends 2.
					selectRelationType = position;
					filterDialog.dismiss();


				}
			});

			// 显示自定义样式的dialog
			filterDialog.setContentView(filterDialogView);
			filterDialog.show();

		}
	}

	private boolean ValidateData() {
		// The student id and every field shown by setdata must be present; any null makes the
		// guess unusable for binding.
		if(guessStuInfo == null
				|| guessStuInfo.getFSDID() == null
				|| guessStuInfo.getFClassName() == null
				|| guessStuInfo.getFGradeName() == null
				|| guessStuInfo.getFName() == null
				|| guessStuInfo.getFSchoolName() == null)
			return false;
		else
			return true;
	}

}
