/*
 * Adds a family phone number for the current student, or edits one when the caller passes a
 * FamilyPhoneViewModel extra. That extra alone selects the mode: it sets the title, pre-fills both
 * fields and chooses the modify request over the add request. A button tap runs validation, which
 * stores the trimmed name and phone in fields that the request methods then send. The request tag
 * routes the result to onSuccess or onFailed. Success sends a local "familyPhonelist.refresh"
 * broadcast and closes the screen.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.FamilyPhoneViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;

/**
 * 添加亲情号码
 */
public class AttendanceAddFamilyNumberActivity extends BaseActivity {
	/** 返回弹出框 */
	private AppBaseDialog dialog;
	/** 负责人 **/
	private EditText etStudentName;
	/** 负责人电话 **/
	private EditText etPhoneNumber;
	/** 添加 **/
	private Button btnAddFamilyNumber;
	/** 学生ID、姓名、号码 **/
	private String studentId, name, phone;
	private TitleBar titleBar;
	private FamilyPhoneViewModel familyPhoneViewModel;
	public int[] ids = { R.id.attendance_addfamilynumber_btn };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.activity_main_attendance_addfamilynumber);
		setContentLayoutVisible(true);
		// Read before setTitleBar and initView, because both branch on whether this is null; a
		// null extra means add mode.
		familyPhoneViewModel = (FamilyPhoneViewModel) getIntent().getSerializableExtra("FamilyPhoneViewModel");
		// If UserUtil has no student id, studentId stays null and is sent as null.
		if (UserUtil.getInstance().getFSDID() != null) {
			studentId = UserUtil.getInstance().getFSDID();
		}
		setTitleBar();
		initView(view);

	}

	/** 设置TitleBar */
	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		if (familyPhoneViewModel != null) {
			titleBar.setMiddleText("编辑亲情号码");
		} else {
			titleBar.setMiddleText("添加亲情号码");
		}
	}

	private void initView(View view) {
		etStudentName = (EditText) view.findViewById(R.id.attendance_addfamilynumber_name_value);
		etPhoneNumber = (EditText) view.findViewById(R.id.attendance_addfamilynumber_phone_value);
		btnAddFamilyNumber = (Button) view.findViewById(R.id.attendance_addfamilynumber_btn);
		if (familyPhoneViewModel != null) {
			etStudentName.setText(familyPhoneViewModel.getName());
			etPhoneNumber.setText(familyPhoneViewModel.getPhone());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.attendance_addfamilynumber_btn:
			// ValidateData also fills name and phone, and both request methods send those fields,
			// so validation must run first.
			if (ValidateData()) {
				if (familyPhoneViewModel != null) {
					modifyFamilyPhone();
				} else {
					addFamilyPhone();
				}
			}
			break;
		}
	}

	private void addFamilyPhone() {
		showDialogByStr("正在添加，请稍候...");
		// 新增时没有记录ID，第二个参数留空
		Object[] values = { studentId, null, name, phone };
		// This tag string is also the key matched in onSuccess and onFailed, so the strings must
		// stay identical.
		KLApplication.getInstance_2().doRequest(this, "Attendance/AddFamilyPhone",
				AttendanceWebParam.paraAddFamilyPhone, values, mWebService, mWebService);
	}

	private void modifyFamilyPhone() {
		showDialogByStr("正在修改，请稍候...");
		// The existing record's id tells the server which entry to change, unlike the add request,
		// which sends null in this slot.
		Object[] values = { studentId, familyPhoneViewModel.getId(), name, phone };
		KLApplication.getInstance_2().doRequest(this, "Attendance/ModifyFamilyPhone",
				AttendanceWebParam.paraModifyFamilyPhone, values, mWebService, mWebService);
	}
	
	private boolean ValidateData() {
		boolean nFlag = false;
		// Both values are trimmed before checking, so surrounding spaces are neither validated nor
		// sent.
		name = etStudentName.getText().toString().trim();
		phone = etPhoneNumber.getText().toString().trim();

		// Only the first failing check shows a toast; with an empty name and a non-numeric phone,
		// only the name message appears.
		if (StringUtils.isNull(name)) {
			showToast("姓名不能为空!");
		} else if (StringUtils.isNull(phone)) {
			showToast("号码不能为空!");
		} else if (!StringUtils.isNumeric(phone)) {
			showToast("号码必须是数字!");
		} else {
			nFlag = true;
		}
		return nFlag;
	}

	@Override
	public void onSuccess(String mTag, MciResult m) {
		if (mTag.equals("Attendance/AddFamilyPhone")) {
			dimissDialog();
			showToast("提交成功!");
			Intent intent = new Intent();
			// Both success branches send the same action, so a listening list reloads after either
			// an add or an edit.
			intent.setAction("familyPhonelist.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		} else if (mTag.equals("Attendance/ModifyFamilyPhone")) {
			dimissDialog();
			showToast("修改成功!");
			Intent intent = new Intent();
			intent.setAction("familyPhonelist.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("Attendance/AddFamilyPhone")) {
			dimissDialog();
			// A null error message closes the progress dialog without a toast.
			if (null != errorMsg) {
				showToast(errorMsg);
			}
		} else if (mTag.equals("Attendance/ModifyFamilyPhone")) {
			dimissDialog();
			if (null != errorMsg) {
				showToast(errorMsg);
			}
		}
	}

	@Override
	public void onLeftClick() {
		// The back arrow asks for confirmation instead of closing the screen at once.
		showDialog();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	private void showDialog() {
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog,
				getString(R.string.homework_publish_back_string), "确定", "取消", new AppBaseDialog.DialogListener() {
					@Override
					public void onPositive() {
						// Confirming closes the screen without sending anything.
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
