/*
 * Shows a parent's homework list as a date-grouped, pull-to-refresh expandable list, loading it
 * page by page through the "Homework/GetHomeworkList" request. onCreate reads the class and
 * student ids, then getHomeWorkList sends a request for the current page. onSuccess or onFailed
 * posts a message to a main-thread Handler, which calls bindDataForView to fill the lGroup and
 * lChild lists that the adapter reads by reference. Pulling the header reloads page 1 and rebuilds
 * the groups, while pulling the footer asks for the next page and appends to the last group or
 * opens new ones. A "homeworklist.refresh" broadcast updates the state of the item last opened
 * from the list.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PinnedHeaderExpandableListView;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnPullEventListener;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.State;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter.HomeWorkForParentExpandableAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.HomeWorkGroup;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForParentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.MciHomeworkListForParent;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ParentHomeworkWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParentHomeworkForParentActivity extends BaseActivity implements
		OnChildClickListener, OnGroupClickListener, OnHeaderUpdateListener,
		OnPullEventListener<PinnedHeaderExpandableListView>, OnRefreshListener<PinnedHeaderExpandableListView> {
	private TitleBar titleBar;
	private PullToRefreshPinnedHeaderExpandableListView mLvHomeWork;
	private ImageView mTipsImageView;
	private HomeWorkForParentExpandableAdapter mHomeWorkForParentExpandableAdapter;
	/**
	 * Group headers, kept at the same indexes as their child lists in lChild; addInfo always adds
	 * to both together, and the adapter holds these same list objects.
	 */
	private List<HomeWorkGroup> lGroup;
	private List<List<?>> lChild;
	private String classId,studentId, lastGetTime;
	private static final int HANDLER_GET_HOMEWORK_LIST_SUCCESS = 1;
	private static final int HANDLER_GET_HOMEWORK_LIST_FAILED = 2;
	/**
	 * page is 1-based and is sent with rows as the page size. Load-more increments it before the
	 * request, and the handler decrements it again when that page fails or comes back empty, so
	 * the next footer pull retries the same page.
	 */
	private int page = 1, rows = 10;
	// 是否刷新中
	private boolean isRefreshing = false;
	// 是否下拉刷新
	private boolean isRefresh = true;
	/**
	 * Stays false until the first getHomeWorkList call, so only that first call shows the
	 * full-screen progress bar.
	 */
	private boolean isFirst;
	/**
	 * Grouping state carried from one page to the next: the date of the last grouped item, a
	 * counter stored as each new group's flag, and hw, the list object of the last group, which
	 * lChild also holds.
	 */
	private String lastPubTime = "";
	private int groupFlag = 0;
	private List<HomeworkListForParentViewModel> hw = new ArrayList<HomeworkListForParentViewModel>();
	private String refreshWorkId;
	private int FHomeworkState;
	private HomeworkListForParentViewModel selectHwItem;
	private String[] actionArray = { "homeworklist.refresh" };

	/**
	 * Adds a group named by the date and registers list as its children by reference, so items
	 * added to list afterwards appear under this group without another call.
	 */
	private void addInfo(String currentPubTime, int flag,
			List<HomeworkListForParentViewModel> list) {
		HomeWorkGroup homeWorkGroup = new HomeWorkGroup();
		homeWorkGroup.setName(currentPubTime);
		homeWorkGroup.setFlag(flag);
		lGroup.add(homeWorkGroup);
		lChild.add(list);
	}
	
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Only the item stored by onChildClick is compared. Its state is set in place, and because
		// the adapter reads that same object, notifyDataSetChanged is enough to redraw it. A
		// missing FHomeworkState extra gives 0.
		if (intent.getAction().endsWith("homeworklist.refresh")) {
			refreshWorkId = intent.getStringExtra("workId");
			FHomeworkState = intent.getIntExtra("FHomeworkState", 0);
			if (refreshWorkId.equals(selectHwItem.getFHWID())) {
				selectHwItem.setFState(FHomeworkState);
				mHomeWorkForParentExpandableAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Turns one page into groups by short publish date. A true result from DateUtil.ComparDate for
	 * the current and previous dates starts a new group with a fresh hw list; otherwise the item
	 * goes into hw, which is the last group's child list. For example, with dates A, A, B the
	 * first item opens group A, the second joins it, and the third starts group B if ComparDate(B,
	 * A) is true.
	 */
	private void bindDataForView(
			List<HomeworkListForParentViewModel> homeworkListForParentViewModels) {
		// A reload empties all groups and hw first, and its first item always opens a group, since
		// there is no earlier date to compare with.
		if (isRefresh) {
			lGroup.clear();
			lChild.clear();
			hw.clear();
			// 根据日期分组
			for (int i = 0; i < homeworkListForParentViewModels.size(); i++) {
				String currentPubTime = "";
				// If formatting the publish date throws, the date stays empty and the item is
				// still grouped under that empty date.
				try {
					currentPubTime = DateUtil
							.formatShortDateString(homeworkListForParentViewModels
									.get(i).getFPubTime());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 把第一个数据添加进去
				if (i >= 1) {
					// 判断两个时间是不是相同
					if (DateUtil.ComparDate(currentPubTime, lastPubTime)) {
						hw = new ArrayList<HomeworkListForParentViewModel>();

						groupFlag++;
						lastPubTime = currentPubTime;
						hw.add(homeworkListForParentViewModels.get(i));
						addInfo(currentPubTime, groupFlag, hw);
					} else {
						lastPubTime = currentPubTime;
						hw.add(homeworkListForParentViewModels.get(i));
					}
				} else {
					lastPubTime = currentPubTime;
					hw.add(homeworkListForParentViewModels.get(i));
					addInfo(currentPubTime, groupFlag, hw);
				}
			}
		} else {
			// Loading more resets nothing: comparison starts from lastPubTime of the previous
			// page, so an item with the same date as the last group is appended to that group's
			// list.
			for (int i = 0; i < homeworkListForParentViewModels.size(); i++) {
				String currentPubTime = "";
				try {
					currentPubTime = DateUtil
							.formatShortDateString(homeworkListForParentViewModels
									.get(i).getFPubTime());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (DateUtil.ComparDate(currentPubTime, lastPubTime)) {
					groupFlag++;
					lastPubTime = currentPubTime;
					hw = new ArrayList<HomeworkListForParentViewModel>();
					hw.add(homeworkListForParentViewModels.get(i));
					addInfo(currentPubTime, groupFlag, hw);
				} else {
					lastPubTime = currentPubTime;
					hw.add(homeworkListForParentViewModels.get(i));
				}
			}
		}
		// 把分组的数据展开
		for (int i = 0; i < lGroup.size(); i++) {
			// Every group is expanded after each bind, so children are visible without tapping the
			// headers.
			mLvHomeWork.getRefreshableView().expandGroup(i);
		}
		mHomeWorkForParentExpandableAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the main looper so that list and view updates coming from the network callbacks
	 * happen on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_HOMEWORK_LIST_SUCCESS:
				// 获取数据
				List<HomeworkListForParentViewModel> homeworkListForParentViewModels = (List<HomeworkListForParentViewModel>) msg.obj;
				// A null or empty list covers both an empty page and a response with no content,
				// which onSuccess sends with no object.
				if (homeworkListForParentViewModels != null
						&& homeworkListForParentViewModels.size() > 0) {
					bindDataForView(homeworkListForParentViewModels);
					mTipsImageView.setVisibility(View.GONE);
					mLvHomeWork.setVisibility(View.VISIBLE);
				} else {

					// On load-more the page counter is rolled back so the next footer pull asks
					// for the same page; on reload the empty-state image replaces the list.
					if (!isRefresh) {
						page--;
						showToast("没有更多数据");
					} else {
						mTipsImageView.setVisibility(View.VISIBLE);
						mLvHomeWork.setVisibility(View.GONE);
					}
				}
				// Clearing isRefreshing and calling onRefreshComplete here ends the pull that
				// onRefresh started, which lets the next pull send a request.
				isRefreshing = false;
				// GONE
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				mLvHomeWork.onRefreshComplete();
				break;
			case HANDLER_GET_HOMEWORK_LIST_FAILED:
				if (!isRefresh) {
					page--;
				}
				setProgressBarVisible(false);
				setContentLayoutVisible(true);
				isRefreshing = false;
				mLvHomeWork.onRefreshComplete();
				break;

			default:
				break;
			}
		};

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before getHomeWorkList, since the handler binds into the adapter and
		// lists it creates, and the ids must be read before the request uses them.
		View view = loadContentView(R.layout.activity_main_homework_parent);
		setTitleBar();
		initView(view);
		// 班级Id
		classId = UserUtil.getInstance().getParentIdentityInfo().getFCID();
		// 学生Id
		studentId = UserUtil.getInstance().getParentIdentityInfo().getFSDID();
		// 家长作业列表
		getHomeWorkList();
		registerReceiver(actionArray);
	}

	/**
	 * 家长作业列表
	 */
	private void getHomeWorkList() {
		if (!isFirst) {
			setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst = true;
		}
		// The order of these values has to match the parameter names in
		// ParentHomeworkWebParam.paraGetHomeworkList.
		Object[] values = new Object[] { classId, studentId, page, rows };
		KLApplication.getInstance_2().doRequest(this,
				"Homework/GetHomeworkList",
				ParentHomeworkWebParam.paraGetHomeworkList, values,
				mWebService, mWebService);
	}

	/**
	 * 设置标题
	 */
	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("家庭作业");
	}

	/**
	 * 初始化
	 */
	private void initView(View v) {
		// The tips image is found on the activity, while the list is taken from the inflated
		// content view.
		mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);
		mLvHomeWork = (PullToRefreshPinnedHeaderExpandableListView) v
				.findViewById(R.id.activity_main_homework_parent_lv);

		mLvHomeWork.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvHomeWork.getRefreshableView().setOnChildClickListener(this);
		mLvHomeWork.getRefreshableView().setOnGroupClickListener(this);
		mLvHomeWork.setLongClickable(true);
		mLvHomeWork.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables header and footer pulls; onRefresh tells them apart to choose between
		// reload and load-more.
		mLvHomeWork.setMode(Mode.BOTH);
		mLvHomeWork.setOnPullEventListener(this);
		mLvHomeWork.setOnRefreshListener(this);
		lGroup = new ArrayList<HomeWorkGroup>();
		lChild = new ArrayList<List<?>>();
		// The adapter gets lGroup and lChild themselves, so bindDataForView only has to change
		// them and call notifyDataSetChanged.
		mHomeWorkForParentExpandableAdapter = new HomeWorkForParentExpandableAdapter(
				this, lGroup, lChild, mLvHomeWork);
		mLvHomeWork.getRefreshableView().setAdapter(
				mHomeWorkForParentExpandableAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public View getPinnedHeader() {
		// With no header view returned, nothing is pinned and updatePinnedHeader has nothing to
		// update.
		return null;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves expand and collapse to the list's default handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The item is kept in selectHwItem so a later refresh broadcast can update it. The student
		// id sent comes from UserUtil.getFSDID, not from the studentId field.
		selectHwItem = (HomeworkListForParentViewModel) lChild.get(
				groupPosition).get(childPosition);
		Intent intent = new Intent();
		intent.putExtra("workId", selectHwItem.getFHWID());
		intent.putExtra("studentId", UserUtil.getInstance().getFSDID());
		startKLActivity(ParentHomeworkCourseDetailActivity.class, intent);
		return false;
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
	}

	@Override
	public void onSuccess(String mTag, MciResult mr) {
		// Only the homework list tag is handled here; other successful requests are ignored.
		if (mTag.equals("Homework/GetHomeworkList")) {
			Type type = new TypeToken<MciHomeworkListForParent>() {
			}.getType();
			if (mr.getContent() != null) {
				// After pharseZipResult runs with the MciHomeworkListForParent type, the content
				// is read back and cast to that type.
				RequestHelper.pharseZipResult(mr, type);
				MciHomeworkListForParent homeworkList = (MciHomeworkListForParent) mr
						.getContent();
				List<HomeworkListForParentViewModel> homeworkListForParentViewModels = homeworkList
						.getData();
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_HOMEWORK_LIST_SUCCESS;
				msg.obj = homeworkListForParentViewModels;
				mHandler.sendMessage(msg);
			} else {
				// With no content an empty success message is sent, so msg.obj is null and the
				// handler takes the empty path.
				mHandler.sendEmptyMessage(HANDLER_GET_HOMEWORK_LIST_SUCCESS);
			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorInfo) {
		// Any failure, whatever its tag, posts the failed message; the toast is shown only when an
		// error text is given.
		if (errorInfo != null) {
			showToast(errorInfo);
		}
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_GET_HOMEWORK_LIST_FAILED;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
		// If a load is still running, the new pull is ended at once instead of sending a second
		// request.
		if (!isRefreshing) {
			isRefreshing = true;
			isRefresh = true;
			// isRefresh is set before the request so the handler knows whether to rebuild or
			// append; the footer branch changes it to false. For example, after page 2 has loaded,
			// a footer pull sends page 3.
			if (mLvHomeWork.isHeaderShown()) {
				LogUtil.d("下拉刷新");
				page = 1;
				getHomeWorkList();
				mLvHomeWork.setRefreshing();
			} else if (mLvHomeWork.isFooterShown()) {
				isRefresh = false;
				LogUtil.d("上拉加载");
				page++;
				getHomeWorkList();
				mLvHomeWork.setRefreshing();
			}
		} else {
			mLvHomeWork.onRefreshComplete();
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
			State state, Mode direction) {
		// The label shows the time the pull started, formatted with the pattern from resources,
		// not the time of the last completed load.
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat df = new SimpleDateFormat(
					getString(R.string.main_contact_list_month_day_hour_mm));
			String nowDate = df.format(new Date());
			String s = getString(R.string.main_contact_list_pull_last_update_time_label);
			StringBuilder sb = new StringBuilder(s);
			sb.append(nowDate);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					sb.toString());
		}
	}
}
