/*
 * Shows a teacher's class attendance list for one chosen day and reloads it on pull-down, on a
 * date pick or on a "leavelist.refresh" broadcast. onCreate takes the class id from the teacher
 * identity and, if there is one, requests today's records. The web callbacks onSuccess and
 * onFailed post a message to a main-looper handler. That handler replaces or appends rows in
 * afTeacherList, which was given to the adapter, and then calls notifyDataSetChanged. The
 * isRefreshing flag stops new requests from starting, and reloadPending runs a date change that
 * was dropped once the pending request finishes.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceForTeacherAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceForParentViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceForTeacherActivity extends BaseActivity implements PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private ImageView ivRight;
	private ImageView mTipsImageView;
	private TextView tvTimeSelected;
	private DatePickerDialog datePickerDialog;
	private final Calendar mCalendar = Calendar.getInstance(); // 日历
	private String time; //时间
	private String classId; //班级id
	/**
	 * True from the moment onPullDownToRefresh starts a request until the handler or the
	 * null-content branch of onSuccess clears it; while it is true, further refreshes return at
	 * once.
	 */
	private boolean isRefreshing = false;
	/**
	 * Chooses how the handler merges a non-empty result: true clears the list first, false appends
	 * to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Set when a date is picked while a request is pending, so that reloadIfPending reloads for
	 * the new date afterwards.
	 */
	private boolean reloadPending = false;
	/**
	 * Actions given to registerReceiver; handleReceiver reloads on any action ending in
	 * "leavelist.refresh".
	 */
	private String[] actionArray = { "leavelist.refresh" };
	private PullToRefreshListView mAttendanceForTeacherLv;
	private List<AttendanceForParentViewModel> afTeacherList;
	private AttendanceForTeacherAdapter mAttendanceForTeacherAdapter;
	private TitleBar titleBar;
	private RelativeLayout rlSelectTime;
	private LeaveCustomDialog leaveCustomDialog;

	private static final int HANDLER_GET_ATTENDANCE_LIST_TEACHER_SUCCESS = 1;
	private static final int HANDLER_GET_ATTENDANCE_LIST_TEACHER_FAILED = 2;
	/**
	 * Stays false until the first request, which is the only one that shows the full-screen
	 * progress bar; later loads show just the pull header.
	 */
	private boolean isFirst;
	public int[] ids = { 
			R.id.activity_main_attendance_teacher_detail_rl, R.id.activity_main_attendance_detail_iv };
	/**
	 * Built on the main looper, so the list and view updates in handleMessage run on the UI thread
	 * even when the web callback posts from elsewhere.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_GET_ATTENDANCE_LIST_TEACHER_SUCCESS:
				List<AttendanceForParentViewModel> attendanceForParentViewModels = (List<AttendanceForParentViewModel>) msg.obj;
				
				// A null or empty result on a refresh shows the tips image in place of the list.
				// On an append it keeps the rows, shows a toast and changes the footer's pull
				// label.
				if (attendanceForParentViewModels != null
						&& attendanceForParentViewModels.size() > 0) {
					mTipsImageView.setVisibility(View.GONE);
					mAttendanceForTeacherLv.setVisibility(View.VISIBLE);
					LogUtil.i(
							"attendanceForParentViewModels",
							JsonUtil.toJson(attendanceForParentViewModels));

					// 刷新获取最新数据
					if (isRefresh) {
						afTeacherList.clear();
						afTeacherList.addAll(attendanceForParentViewModels);
					} else {
						afTeacherList.addAll(attendanceForParentViewModels);
					}
					mAttendanceForTeacherAdapter.notifyDataSetChanged();
				} else {
					if (isRefresh) {
						mTipsImageView.setVisibility(View.VISIBLE);
						mAttendanceForTeacherLv.setVisibility(View.GONE);
					} else {
						showToast("没有更多数据");
						mAttendanceForTeacherLv.getLoadingLayoutProxy(false, true)
								.setPullLabel(getString(R.string.main_contact_list_pull_to_load_nodata_label));
					}
				}
				// These resets run for every non-empty or empty result, so the next pull or date
				// change can start a request; onRefreshComplete closes the loading header.
				isRefreshing = false;
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				mAttendanceForTeacherLv.onRefreshComplete();
				break;

			case HANDLER_GET_ATTENDANCE_LIST_TEACHER_FAILED:
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				isRefreshing = false;
				mAttendanceForTeacherLv.onRefreshComplete();
				break;

			default:
				break;
			}
			// Runs after the success and failure cases alike, once isRefreshing is false, so a
			// date change that was held back is reloaded now.
			reloadIfPending();
		}
	};

	/**
	 * Example: the user picks a new date while request A is pending. onDateSet sets reloadPending
	 * to true, and onPullDownToRefresh drops the call. When A's message is handled, isRefreshing
	 * is false, so this clears the flag and starts a request for the new time.
	 */
	private void reloadIfPending() {
		if (reloadPending && !isRefreshing) {
			reloadPending = false;
			onPullDownToRefresh(mAttendanceForTeacherLv);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.activity_main_attendance_teacher);
		
		setTitleBar();
		
		initView(view);
		
		// With no teacher identity or no class id, no request is made, classId stays null and only
		// the tips image is shown.
		if(null != UserUtil.getInstance().getTeacherIdentityInfo() && 
				!StringUtils.isNull(UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID())){
			classId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
			getAttendanceForTeacher();
			setTipsImageViewVisible(false);
			mAttendanceForTeacherLv.setVisibility(View.VISIBLE);
		}else{
			setTipsImageViewVisible(true);
			setContentLayoutVisible(false);
			setProgressBarVisible(false);
			mAttendanceForTeacherLv.setVisibility(View.GONE);
		}
		
		registerReceiver(actionArray);
	}


	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// A null classId means no class was loaded in onCreate, so the broadcast is ignored.
		if (intent.getAction().endsWith("leavelist.refresh") && classId != null) {
			onPullDownToRefresh(mAttendanceForTeacherLv);
		}
	}
	/**
	 * 获取老师考勤记录
	 */
	// 获取班级考勤列表
	private void getAttendanceForTeacher() {
		// Sends classId and the selected day in time; onSuccess matches its result by this same
		// path string.
		if (!isFirst) {
			setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst = true;
		}

		Object[] values = { classId, time };

		KLApplication
				.getInstance_2()
				.doRequest(
						this,
						"Attendance/GetAttendanceForTeacher",
						AttendanceWebParam.paraGetAttendanceForTeacher,
						values, mWebService, mWebService);
	}
	
	private void initView(View view){
		mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);
		// 时间选中
		rlSelectTime = (RelativeLayout) view
				.findViewById(R.id.activity_main_attendance_teacher_detail_rl);
		ivRight = (ImageView) view
				.findViewById(R.id.activity_main_attendance_detail_iv);
		tvTimeSelected = (TextView) view
				.findViewById(R.id.activity_main_attendance_teacher_detail_tv);
		// 显示当前日期
		time = DateUtil.getNow("yyyy-MM-dd");
		tvTimeSelected.setText(time);
		// The picker opens on today's year, month and day, taken from mCalendar.
		datePickerDialog = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePickerDialog dialog, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear counts from zero like Calendar.MONTH, so index 0 is written
						// as month 1.
						tvTimeSelected.setText(new StringBuilder()
								.append(DateUtil.pad(year)).append("-")
								.append(DateUtil.pad(monthOfYear + 1))
								.append("-").append(DateUtil.pad(dayOfMonth)));
						// Read back from the label, so the request uses exactly the date on
						// screen.
						time = tvTimeSelected.getText().toString().trim();
						// If a request is pending, the refresh below is dropped, so this marks it
						// for reloadIfPending; otherwise it is false and the refresh starts now.
						reloadPending = isRefreshing;
						onPullDownToRefresh(mAttendanceForTeacherLv);
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		mAttendanceForTeacherLv = (PullToRefreshListView)view
				.findViewById(R.id.activity_main_attendance_teacher_lv);
		afTeacherList = new ArrayList<AttendanceForParentViewModel>();
		mAttendanceForTeacherAdapter = new AttendanceForTeacherAdapter(
				mContext, afTeacherList);
		mAttendanceForTeacherAdapter.setLeaveOnClick(new AttendanceForTeacherAdapter.LeaveOnClick() {

			@Override
			public void onLeaveClick(LeaveViewModel leave,String title) {
		
				showLeaveDialog(leave,title);
			}
		});
		mAttendanceForTeacherLv.setScrollingWhileRefreshingEnabled(true);
		mAttendanceForTeacherLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// These labels go to the end (pull-up) loading layout, the same layout whose pull label
		// the handler changes when an append brings no data.
		mAttendanceForTeacherLv.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.main_contact_list_pull_to_load_pull_label));
		mAttendanceForTeacherLv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.main_contact_list_pull_to_load_loading_label));
		mAttendanceForTeacherLv.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.main_contact_list_pull_to_load_release_label));

		mAttendanceForTeacherLv.setOnPullEventListener(this);
		mAttendanceForTeacherLv.setOnRefreshListener(AttendanceForTeacherActivity.this);
		mAttendanceForTeacherLv.setAdapter(mAttendanceForTeacherAdapter);
		mAttendanceForTeacherLv.setOnItemClickListener(this);
	}
	
	private void setTitleBar(){
		// 设置TitleBar
		setTitleBarVisible(true);
		showTitleBar(true, true, true);

		titleBar = getTitleBar();

		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		if(null != UserUtil.getInstance().getTeacherIdentityInfo()){
			if (UserUtil.getInstance().getTeacherIdentityInfo().isFIsTeacher())
				titleBar.setRightBackgroundResource(R.drawable.btn_bar_release);
			titleBar.setMiddleText(UserUtil.getInstance()
					.getTeacherIdentityInfo().getFTeacherClassName()
					+ "考勤记录");
		}else
			titleBar.setMiddleText("考勤记录");
	}
	
	private void showLeaveDialog(LeaveViewModel leave,String title) {
	
		// The dialog title is the class name, a space and the row's title. This call reads the
		// teacher identity without a null check. The dialog's finish callback dismisses it.
		leaveCustomDialog = new LeaveCustomDialog(this, UserUtil.getInstance()
				.getTeacherIdentityInfo().getFTeacherClassName()+" "+title,leave ,
				R.style.MyDialog, new LeaveCustomDialog.DialogListener() {
					public void onFinish() {
						leaveCustomDialog
								.dismiss();
					}
				});
		leaveCustomDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		//老师考勤查看
		if(mTag.equals("Attendance/GetAttendanceForTeacher")){
			// The TypeToken keeps the generic type List<AttendanceForParentViewModel> for
			// pharseZipResult, and the content is cast to that list below.
			Type zipType = new TypeToken<List<AttendanceForParentViewModel>>() {}.getType();
			if(response.getContent() != null){
				RequestHelper.pharseZipResult(response , zipType);
				List<AttendanceForParentViewModel> attendanceForParentViewModels = (List<AttendanceForParentViewModel>)response.getContent();
				
				// The list is handed to the handler, not applied here, so that all list and
				// adapter changes happen in handleMessage.
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_ATTENDANCE_LIST_TEACHER_SUCCESS;
				msg.obj = attendanceForParentViewModels;
				mHandler.sendMessage(msg);
			}else{
				// A null content gets the same resets as the handler, plus the tips image, and
				// ends with reloadIfPending so a held-back date change still runs.
				mTipsImageView.setVisibility(View.VISIBLE);
				mAttendanceForTeacherLv.setVisibility(View.GONE);
				isRefreshing = false;
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				mAttendanceForTeacherLv.onRefreshComplete();
				reloadIfPending();
			}
		}
	
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		
		// The toast appears only when there is an error text; the failure message leaves the rows
		// already shown in place.
		if (errorMsg != null) {
			showToast(errorMsg);
		}
		
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_GET_ATTENDANCE_LIST_TEACHER_FAILED;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择日期
		case R.id.activity_main_attendance_teacher_detail_rl:
		
			// The date row and its arrow icon open the same picker.
			datePickerDialog.show(getFragmentManager(), "");
			break;
		// 选择日期
		case R.id.activity_main_attendance_detail_iv:
	
			datePickerDialog.show(getFragmentManager(), "");
			break;

		default:
			break;
		}
	}


	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
		// The add-leave screen receives "from" set to 0 and the current classId, which is null
		// when no class was loaded.
		Intent intent = new Intent();
		intent.putExtra("from", 0);
		intent.putExtra("classId", classId);
		
		startKLActivity(AttendanceAddLeaveActivity.class, intent);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		String label;
		// Only in the PULL_TO_REFRESH state is the last-updated label set, to the current time
		// formatted with the pattern held in a string resource.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat format = new SimpleDateFormat(
					getString(R.string.main_contact_list_month_day_hour_mm));
			String now = format.format(new Date());
			String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
			label = last_update_time + now;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// This guard drops pulls and broadcasts that arrive while a request is still pending; a date
		// change made meanwhile is reloaded once it completes. This keeps overlapping responses from
		// mixing rows in the list.
		if (!isRefreshing) { // 未刷新才能执行下面的刷新
			// The flag is set before the request starts, so a broadcast or date pick arriving
			// meanwhile is dropped. isRefresh true makes the handler replace the list, and
			// setRefreshing shows the header while the request runs.
			isRefreshing = true;
			isRefresh = true;
			LogUtil.d("下拉刷新");

			getAttendanceForTeacher();
			// 自动刷新
			mAttendanceForTeacherLv.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			LogUtil.d("上拉加载");
			isRefresh = false;
		}
	}
}
