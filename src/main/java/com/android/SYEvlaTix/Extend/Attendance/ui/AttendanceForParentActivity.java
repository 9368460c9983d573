/*
 * Shows a parent the attendance records of one student in a pull-to-refresh list and lets them
 * open leave slips from list rows. onCreate builds the title bar and list, then requests
 * "Attendance/GetAttendanceForParent" with the student id and a time cursor. onSuccess decodes the
 * page, keeps the server's last-get time as the next cursor and posts the rows to mHandler, which
 * replaces or extends afParentList on the main thread. Each list response is followed by a
 * "System/IsBindPhoneCard" request whose answer sets the title bar's right button. The right
 * button opens a popup menu whose item clicks come back through onItemClick and start one of two
 * other attendance screens.
 */
package com.android.SYEvlaTix.Extend.Attendance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PopupWindow.ContentIcon;
import com.EvlaTix.Core.Widget.PopupWindow.PopupMenu;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.Attendance.Adapter.AttendanceForParentAdapter;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceForParentViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.PageListResultOfAttendance;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 家长端考勤页面
 *
 */
public class AttendanceForParentActivity extends BaseActivity  implements PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView mAttendanceForParentLv;

	private AttendanceForParentAdapter mAttendanceForParentAdapter;
	/**
	 * Backing list shared with the adapter; mHandler changes it in place and calls
	 * notifyDataSetChanged, so the adapter is never rebuilt.
	 */
	private List<AttendanceForParentViewModel> afParentList;

	/**
	 * Shown instead of the list when a load yields no records.
	 */
	private ImageView mTipsImageView;

	/**
	 * Message codes that onSuccess and onFailed post to mHandler.
	 */
	private final static int HANDLER_GET_ATTENDANCE_LIST_PARENT_SUCCESS = 1;
	private final static int HANDLER_GET_ATTENDANCE_LIST_PARENT_FAILED  = 2;

	/**
	 * True while a list request is pending; onRefresh ignores new pulls until mHandler or the
	 * null-content branch of onSuccess clears it.
	 */
	private boolean isRefreshing = false;
	/**
	 * True means the next result replaces the list (pull down); false means it is appended (pull
	 * up).
	 */
	private boolean isRefresh = true;
	
	/**
	 * Ids stored in the popup's ContentIcon items and matched against MenuItems.mID in
	 * onItemClick.
	 */
	private final static int MENU_FIND_CHILD        = 1;
	private final static int MENU_FAMILY_NUMBER     = 2;
	private PopupMenu popupWindowMenuMore;

	private LeaveCustomDialog leaveCustomDialog;

	/**
	 * Time cursor sent with each list request: set to now on the first load and on pull down, then
	 * overwritten with the server's last-get time after each non-null response, so a pull up
	 * continues from there.
	 */
	private String time;
	private String studentId;
	/**
	 * Stays false until the first request, so only that request sets the cursor to now, shows the
	 * progress bar and hides the content.
	 */
	private boolean isFirst;

    private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = loadContentView(R.layout.activity_main_attendance_parent);
		setTitleBar();
        initView(view);

        // The student id is set and the first load is started only when parent identity info
        // exists; otherwise the list stays empty.
        if(UserUtil.getInstance().getParentIdentityInfo() != null) {
        	studentId = UserUtil.getInstance().getParentIdentityInfo().getFSDID();
			getAttendanceForParent();
		}


	}

	private void getAttendanceForParent() {
		if (!isFirst) {
			try {
				time = DateUtil.currentDateTimeToString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst = true;
		}
		// Values are passed by position next to the parameter names in AttendanceWebParam; the
		// endpoint string doubles as the tag that onSuccess and onFailed compare against.
		Object[] values = {studentId, time};
		KLApplication.getInstance_2().doRequest(this, "Attendance/GetAttendanceForParent", AttendanceWebParam.paraGetAttendanceForParent, values, mWebService, mWebService);
	}


	/**
	 * Called from onSuccess after every list response that reaches it, whether or not it had
	 * content.
	 */
	private void IsBindPhoneCard() {
		Object[] values = { studentId };
		KLApplication.getInstance_2().doRequest(this, "System/IsBindPhoneCard", AttendanceWebParam.paraIsBindPhoneCard, values, mWebService, mWebService);
	}


	private void initView(View view) {

		mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);

		mAttendanceForParentLv = (PullToRefreshListView) view.findViewById(R.id.activity_main_attendance_parent_lv);

		afParentList = new ArrayList<AttendanceForParentViewModel>();

		// 家长端考勤Adapter
		mAttendanceForParentAdapter = new AttendanceForParentAdapter(mContext, afParentList);

		// The clicked leave image must carry a LeaveViewModel as its tag, because the cast here
		// reads it straight from the view.
		mAttendanceForParentAdapter.setOnInViewClickListener(R.id.attendance_list_item_leave_img,
				new BaseListAdapter.onInternalClickListener() {

			@Override
			public void OnClickListener(View parentV, View v, Integer position, Object values) {
				LeaveViewModel leave = (LeaveViewModel) v.getTag();
				showLeaveDialog(leave);
			}
		});
		//请假单按钮事件
		mAttendanceForParentAdapter.setLeaveOnClick(new AttendanceForParentAdapter.LeaveOnClick() {
			@Override
			public void onLeaveClick(LeaveViewModel leave) {
				showLeaveDialog(leave);
			}
		});

		// Mode BOTH enables the header for refreshing and the footer for loading more; the labels
		// below go only to the footer's loading layout.
		mAttendanceForParentLv.setScrollingWhileRefreshingEnabled(true);
		mAttendanceForParentLv.setMode(PullToRefreshBase.Mode.BOTH);
		mAttendanceForParentLv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.main_contact_list_pull_to_load_pull_label));
		mAttendanceForParentLv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.main_contact_list_pull_to_load_loading_label));
		mAttendanceForParentLv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.main_contact_list_pull_to_load_release_label));
		mAttendanceForParentLv.setOnPullEventListener(this);
		mAttendanceForParentLv.setOnRefreshListener(this);
		mAttendanceForParentLv.setAdapter(mAttendanceForParentAdapter);
		// The activity is also the listener passed to the popup menu, so onItemClick receives both
		// list-row clicks and menu clicks.
		mAttendanceForParentLv.setOnItemClickListener(this);

	}

	private void setTitleBar(){
		setTitleBarVisible(true);
		showTitleBar(true, true, true);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"考勤记录");
        titleBar.setRightBackgroundResource(R.drawable.btn_bar_more);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// After the base handling, any click whose view tag is not a popup MenuItems stops here,
		// so only menu entries start screens.
		if (!(view.getTag() instanceof PopupMenu.MenuAdapter.MenuItems)) {
			return;
		}
		PopupMenu.MenuAdapter.MenuItems menuItem = (PopupMenu.MenuAdapter.MenuItems) view.getTag();
		switch (menuItem.mID) {
		case MENU_FIND_CHILD:
			Class<AttendanceFindChildActivity> c = AttendanceFindChildActivity.class;
			Intent intent = new Intent();
			startKLActivity(c, intent);
			break;
		case MENU_FAMILY_NUMBER:
			Class<AttendanceFamilyNumberActivity> cFamilyNumber = AttendanceFamilyNumberActivity.class;
			Intent intentFamilyNumber = new Intent();
			startKLActivity(cFamilyNumber, intentFamilyNumber);
			break;
		default:
			break;
		}

		if(popupWindowMenuMore!=null) {
			popupWindowMenuMore.dismiss();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {

		if(mTag.equals("Attendance/GetAttendanceForParent")) {
			Type zipType = new TypeToken<PageListResultOfAttendance>(){}.getType();
			if(response.getContent() != null){
				// Decodes the response content into the TypeToken type and leaves it on the same
				// response, which is why getContent is cast right after.
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfAttendance pageListResultOfAttendance = (PageListResultOfAttendance) response.getContent();
				List<AttendanceForParentViewModel> attendanceForParentViewModels = pageListResultOfAttendance.getData();
				// The cursor is updated before the message is posted, so the next pull up uses the
				// server's time.
				time = pageListResultOfAttendance.getLastGetTime();
				// Rows go through mHandler, which runs on the main looper, so the list and views
				// are changed on the UI thread.
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_ATTENDANCE_LIST_PARENT_SUCCESS;
				msg.obj = attendanceForParentViewModels;
				mHandler.sendMessage(msg);
			}else {
				// With no content the refresh state is ended here directly, because no message
				// reaches mHandler for this case.
				mTipsImageView.setVisibility(View.VISIBLE);
				mAttendanceForParentLv.setVisibility(View.GONE);
				isRefreshing = false;
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				mAttendanceForParentLv.onRefreshComplete();
			}
			//获取用户是否绑定校园一卡通
			IsBindPhoneCard();

		}else if(mTag.equals("System/IsBindPhoneCard")){
			// Decoded as a Boolean; if the content is null the title bar is left as it is.
			Type zipType = new TypeToken<Boolean>(){}.getType();
			if(response.getContent() != null){
				RequestHelper.pharseZipResult(response, zipType);
				boolean isBindPhoneCard = (Boolean) response.getContent();
				// The flag is passed as the third argument of showTitleBar, which setTitleBar
				// starts out as true.
				if(isBindPhoneCard){
					showTitleBar(true, true, true);
				}else {
					showTitleBar(true, true, false);
				}
			}
		}

	}

	/**
	 * 请假对话框
	 * @param leave
	 */
	private void showLeaveDialog(LeaveViewModel leave) {
		// Dialog title is the class name and the student name; the dialog is kept in a field so
		// onFinish can dismiss it.
		leaveCustomDialog = new LeaveCustomDialog(this, UserUtil.getInstance().getParentIdentityInfo().getFClassName() + " " + UserUtil.getInstance().getParentIdentityInfo().getFName(), leave, R.style.MyDialog, new LeaveCustomDialog.DialogListener() {
			@Override
			public void onFinish() {
				leaveCustomDialog.dismiss();

			}
		});
		leaveCustomDialog.show();
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Only list failures reach mHandler; a failed bind-card check is ignored and the title bar
		// stays unchanged.
		if(mTag.equals("Attendance/GetAttendanceForParent")) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_GET_ATTENDANCE_LIST_PARENT_FAILED;
			mHandler.sendMessage(msg);
		}else if(mTag.equals("System/IsBindPhoneCard")){
		}

	}



	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_ATTENDANCE_LIST_PARENT_SUCCESS:
				List<AttendanceForParentViewModel> attendanceForParentViewModels = (List<AttendanceForParentViewModel>) msg.obj;
				// Only a non-empty page changes the list; an empty or null page leaves
				// afParentList as it was.
				if(attendanceForParentViewModels != null && attendanceForParentViewModels.size() > 0){
					mTipsImageView.setVisibility(View.GONE);
					mAttendanceForParentLv.setVisibility(View.VISIBLE);
					LogUtil.i("attendanceForParentViewModels", JsonUtil.toJson(attendanceForParentViewModels));

					if(isRefresh){							//下拉刷新
						afParentList.clear();
						afParentList.addAll(attendanceForParentViewModels);
					}else{									//加载更多
						afParentList.addAll(attendanceForParentViewModels);
					}
					mAttendanceForParentAdapter.notifyDataSetChanged();
				}else{
					// An empty page on pull up shows a toast and changes the footer label to the
					// no-data text; an empty page on pull down swaps the list for the tips image.
					if(!isRefresh){							//加载更多
						showToast("没有更多数据");
						mAttendanceForParentLv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.main_contact_list_pull_to_load_nodata_label));
					}else{									//下拉刷新
						mTipsImageView.setVisibility(View.VISIBLE);
						mAttendanceForParentLv.setVisibility(View.GONE);
					}
				}
				// Both outcomes clear isRefreshing and close the refresh indicator, so the next
				// pull is accepted.
				isRefreshing = false;
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				mAttendanceForParentLv.onRefreshComplete();
				break;
			// A failed load keeps the current rows and only restores the views and refresh state.
			case HANDLER_GET_ATTENDANCE_LIST_PARENT_FAILED:
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				isRefreshing = false;
				mAttendanceForParentLv.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {
		showSettingPopupWindow();
	}

	private void showSettingPopupWindow() {
		// The menu is built on first use and reused afterwards, so its two entries are created
		// once.
		if(popupWindowMenuMore==null) {
			List<ContentIcon> popWindowItems = new ArrayList<ContentIcon>();
			popWindowItems.add(new ContentIcon(R.string.attendance_find_child, -1, MENU_FIND_CHILD));
			popWindowItems.add(new ContentIcon(R.string.attendance_family_number, -1, MENU_FAMILY_NUMBER));
			popupWindowMenuMore = new PopupMenu(mContext, R.layout.menu_select, R.id.lv_menu, popWindowItems, this);

		}
		popupWindowMenuMore.showAsDropDown(getContainerView().getRightTitleBar(), 0, 0);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			// The header being shown means a pull down: the cursor is reset to now, so the first
			// page is fetched again and then replaces the list.
			if (mAttendanceForParentLv.isHeaderShown()) {									//下拉刷新
				isRefresh = true;
				LogUtil.d("下拉刷新");
				try {
					time = DateUtil.currentDateTimeToString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				getAttendanceForParent();
				mAttendanceForParentLv.setRefreshing();
			} else if(mAttendanceForParentLv.isFooterShown()){								//上拉加载
				LogUtil.d("上拉加载");
				isRefresh = false;
				getAttendanceForParent();
				mAttendanceForParentLv.setRefreshing();
			}
		} else {
			// A pull that arrives while a request is pending is closed at once without starting
			// another request.
			mAttendanceForParentLv.onRefreshComplete();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// On each pull into PULL_TO_REFRESH the last-updated label shows the current time in the
		// resource's date pattern, so it marks when the pull started, not the last successful
		// load.
		if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
			SimpleDateFormat format = new SimpleDateFormat(getString(R.string.main_contact_list_month_day_hour_mm));
			String date = format.format(new Date());
			String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
			String label = last_update_time + date;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}
}
