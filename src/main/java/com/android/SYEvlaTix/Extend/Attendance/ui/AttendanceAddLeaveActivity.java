/*
 * Collects a leave request for a student: the student, a start and end date-time, and free-text
 * content, then posts it as "Attendance/AddLeave". The caller passes classId, from, studentName
 * and studentId in the Intent. When from is 0, tapping the student field opens
 * AttendanceSearchStudentActivity, and its result replaces the name and id. Each time field is
 * filled through a chain: the date dialog opens, then its listener opens the time dialog. The
 * shared pickerType says which field both listeners write to. Success broadcasts
 * "leavelist.refresh" locally and finishes. Back and the title-bar back both go through a
 * confirmation dialog.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.RadialPickerLayout;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.TimePickerDialog;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.SmiliesEditText;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceStudent;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.KLApplication;

import java.util.Calendar;

/**
 * 学生请假
 */
public class AttendanceAddLeaveActivity extends BaseActivity {
	private EditText et_starttime;
	private EditText et_endtime;
	private EditText et_student;
	private SmiliesEditText set_content;
	private Button btn_QJ;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog24h;
	/**
	 * Set in onClick just before the date dialog is shown, and read later by both picker
	 * listeners, so one pair of dialogs serves both fields.
	 */
	private int pickerType = 1;// 1开始时间 2结束时间
	/**
	 * Read only once in initView, so both pickers start at the date and time when the screen was
	 * built.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private TitleBar titleBar;
	/** 返回弹出框 */
	private AppBaseDialog dialog;

	/** classId */
	private String FCID;
	/** 起始时间 */
	private String FStartTime;
	/** 结束时间 */
	private String FEndTime;
	/** 姓名 */
	private String FStudentName;
	/** 学生id */
	private String FSDID;
	/** 请假内容 */
	private String FContent;

	public int[] ids = { R.id.leave_add_QJ_Btn, R.id.leave_add_student, R.id.leave_add_starttime,
			R.id.leave_add_endtime };
	/** 来源，为0时可选择学生 */
	private int from = 0;

	private final static int REQUEST_CODE_STUDENTINFO = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A studentId passed here satisfies the student check in ValidateData without using the
		// picker.
		FCID = getIntent().getStringExtra("classId");
		from = getIntent().getIntExtra("from", 0);
		FStudentName = getIntent().getStringExtra("studentName");
		FSDID = getIntent().getStringExtra("studentId");

		View view = loadContentView(R.layout.leave_add_layout);
		setContentLayoutVisible(true);
		setTitleBar();
		initView(view);
	}

	// 提交请假
	private void postAddLeave() {
		showDialogByStr("正在提交，请稍候...");
		// Values are passed positionally alongside AttendanceWebParam.paraAddLeave; keep their
		// order in step with that list.
		Object[] values = { FSDID, FCID, FContent, FStartTime, FEndTime };
		KLApplication.getInstance_2().doRequest(this, "Attendance/AddLeave", AttendanceWebParam.paraAddLeave, values,
				mWebService, mWebService);
	}

	/** 初始化控件 */
	private void initView(View view) {
		et_student = (EditText) view.findViewById(R.id.leave_add_student);
		et_starttime = (EditText) view.findViewById(R.id.leave_add_starttime);
		et_endtime = (EditText) view.findViewById(R.id.leave_add_endtime);
		set_content = (SmiliesEditText) view.findViewById(R.id.leave_add_Content);
		datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			private String tag;

			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				if (pickerType == 1) {
					// monthOfYear is zero-based, as with Calendar.MONTH, so index 2 is written as
					// month 3.
					et_starttime.setText(new StringBuilder().append(DateUtil.pad(year)).append("-")
							.append(DateUtil.pad(monthOfYear + 1)).append("-").append(DateUtil.pad(dayOfMonth)));
					// The time dialog opens straight after the date is set, so each field ends up
					// holding a date followed by a time.
					timePickerDialog24h.show(getFragmentManager(), tag);
				} else if (pickerType == 2) {
					et_endtime.setText(new StringBuilder().append(DateUtil.pad(year)).append("-")
							.append(DateUtil.pad(monthOfYear + 1)).append("-").append(DateUtil.pad(dayOfMonth)));
					timePickerDialog24h.show(getFragmentManager(), tag);
				}
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

		timePickerDialog24h = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

				if (pickerType == 1) {
					// The time is appended to the date text that onDateSet just wrote, giving
					// "date HH:mm" separated by one space.
					et_starttime.setText(et_starttime.getText().toString() + " "
							+ new StringBuilder().append(DateUtil.pad(hourOfDay)).append(":")
									.append(DateUtil.pad(minute)));
				} else if (pickerType == 2) {
					et_endtime.setText(et_endtime.getText().toString() + " "
							+ new StringBuilder().append(DateUtil.pad(hourOfDay)).append(":")
									.append(DateUtil.pad(minute)));
				}
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);

		// Pre-fills the name passed by the caller; FSDID from the same Intent goes with it.
		if (!StringUtils.isNull(FStudentName)) {
			et_student.setText(FStudentName);
		}

	}

	private void showDialog() {
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog,
				getString(R.string.homework_publish_back_string), "确定", "取消", new AppBaseDialog.DialogListener() {
					@Override
					public void onPositive() {
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed here, so leaving always goes through the same
		// confirmation as the title-bar back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			// 由确认框决定是否退出
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("写假条");
	}

	@Override
	public void onSuccess(String mTag, MciResult m) {
		if (mTag.equals("Attendance/AddLeave")) {
			dimissDialog();
			showToast("提交成功");
			Intent intent = new Intent();
			intent.setAction("leavelist.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("Attendance/AddLeave")) {
			dimissDialog();
			showToast(errorMsg);
		}
	}

	@Override
	public void onLeftClick() {
		showDialog();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

	// 验证数据
	private boolean ValidateData() {
		boolean nFlag = false;
		FStartTime = et_starttime.getText().toString();
		FEndTime = et_endtime.getText().toString();
		FContent = set_content.getText().toString();

		// FSDID comes either from the Intent or from the student picker result.
		if (TextUtils.isEmpty(FSDID)) {
			showToast("请选择请假学生");
		} else if (TextUtils.isEmpty(FStartTime)) {
			showToast("请选择开始时间");
		} else if (TextUtils.isEmpty(FEndTime)) {
			showToast("请选择结束时间");
		} else {
			// This plain string comparison orders times correctly only while both values keep the
			// same padded layout. On the same day, "08:00" against "17:30" gives a negative result
			// and passes. Equal values give 0 and are rejected, so start must be strictly earlier.
			int nresult = FStartTime.compareTo(FEndTime);
			if (nresult >= 0) {
				showToast("开始时间不能大于结束时间");
			} else {
				nFlag = true;
			}
		}

		return nFlag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leave_add_student:
			// 选择学生
			if (from == 0) {
				Intent intent = new Intent(this, AttendanceSearchStudentActivity.class);
				intent.putExtra("classId", FCID);
				startActivityForResult(intent, REQUEST_CODE_STUDENTINFO);
			}
			break;
		case R.id.leave_add_starttime:
			pickerType = 1;
			String tag = "";
			datePickerDialog.show(getFragmentManager(), tag);
			break;
		case R.id.leave_add_endtime:
			pickerType = 2;
			String tag1 = "";
			datePickerDialog.show(getFragmentManager(), tag1);
			break;
		case R.id.leave_add_QJ_Btn:
			// 提交请假
			if (ValidateData()) {
				postAddLeave();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_STUDENTINFO:
			switch (resultCode) {
			case RESULT_OK:
				// The chosen student replaces both the shown name and the FSDID that is submitted.
				AttendanceStudent attendanceStudent = (AttendanceStudent) data.getSerializableExtra("studentInfo");
				et_student.setText(attendanceStudent.getName());
				FSDID = attendanceStudent.getId();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
