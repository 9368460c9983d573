/*
 * Shows one homework item a teacher published, with its students' results grouped by completion
 * status, and lets the teacher post one review to a whole group. onCreate reads the serialized
 * homework item from the intent and requests the student list for its ID. The result is handed to
 * a main-looper handler, which rebuilds lGroup and lChild in place; the adapter shares these two
 * lists. Pull-down refresh repeats the request, and the isRefreshing flag stops refreshes from
 * overlapping. A collective review opens an edit dialog and posts the text for one status code; a
 * successful post puts the list back into its refreshing state.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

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
import android.widget.TextView;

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
import com.android.SYEvlaTix.Base.Views.EditDialog;
import com.android.SYEvlaTix.Base.Views.EditDialog.EditDialogListener;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.Adapter.HomeWorkForTeacherDetailExpandableAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.HomeWorkGroup;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForStudentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ParentHomeworkWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 老师布置的家庭作业的作业详情列表，按照作业的完成情况分组显示
 */
public class ParentHomeworkForTeacherDetailActivity extends BaseActivity
		implements
			OnChildClickListener,
			OnGroupClickListener,
			OnHeaderUpdateListener,
			OnPullEventListener<PinnedHeaderExpandableListView>,
			OnRefreshListener<PinnedHeaderExpandableListView> {
	/* 从老师的作业列表页面传递要显示的作业的条目信息 */
	public static final String SHOW_HOMEWORK_LIST_TEACHER = "show_homework_list_teacher";
	/** 标题栏 */
	private TitleBar titleBar;
	/** 发布时间 */
	private TextView tvPubTime;
	/** 作业详情的可折叠控件 */
	private PullToRefreshPinnedHeaderExpandableListView mLvHomeWorkDetail;
	/**
	 * Built over lGroup and lChild, so the handler changes those lists in place and never replaces
	 * them.
	 */
	private HomeWorkForTeacherDetailExpandableAdapter mHwForTeacherDetailExpandableAdapter;
	/** 分组数据源 */
	private List<HomeWorkGroup> lGroup;
	/** 每个分组所包含的孩子数据源 */
	private List<List<?>> lChild;
	/** 从老师的作业列表页面传递要显示的作业的条目信息 */
	private HomeworkListForTeacherViewModel mHwTeacherVM;
	/** 当前作业的ID */
	private String workId;
	/** 界面上下滑动加载的时候是否刷新 */
	private boolean isRefresh = true;
	/**
	 * Set when a pull refresh starts and cleared by both handler branches, so only one list
	 * request runs from pulling at a time.
	 */
	private boolean isRefreshing = false;
	/** 网络请求获取作业列表的结果 */
	private List<HomeworkListForStudentViewModel> hwListForStudent;
	/**
	 * Message codes the network callbacks post to mHandler.
	 */
	private static final int HANDLER_GET_HOMEWORK_LIST_STUDENT_SUCCESS = 1;
	private static final int HANDLER_GET_HOMEWORK_LIST_STUDENT_FAILED = 2;

	/**
	 * Created anew for each collective review and kept so the request callbacks can close it when
	 * the post finishes.
	 */
	private EditDialog mDialog;
	/**
	 * Starts false and is set after the first request, so the full-screen progress and hidden
	 * content appear only on the initial load; later loads use the pull indicator.
	 */
	private boolean isFirst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.activity_main_homework_teacher_detail);
		/* 从老师的作业列表页面接收过来的作业信息 */
		mHwTeacherVM = (HomeworkListForTeacherViewModel) getIntent()
				.getSerializableExtra(SHOW_HOMEWORK_LIST_TEACHER);
		// The homework ID is the key sent with both the list request and the collective review.
		workId = mHwTeacherVM.getFHWID();
		setTitleBar();
		initView(view);

		/* 进入学生作业列表，获取学生作业列表，按照完成情况分组显示 */
		getHomeworkListForStudent();
	}

	/**
	 * 通过网络请求获取作业列表
	 */
	private void getHomeworkListForStudent() {
		// Only the first load hides the content behind the progress bar.
		if (!isFirst) {
			setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst = true;
		}
		// The single value must line up with the parameter names in paraGetHomeworkListForStudent.
		Object[] values = new Object[1];
		values[0] = workId;

		// The method string is also the tag that onSuccess and onFailed compare against, so the
		// two must match.
		KLApplication.getInstance_2().doRequest(
				ParentHomeworkForTeacherDetailActivity.this,
				"Homework/GetHomeworkListForStudent",
				ParentHomeworkWebParam.paraGetHomeworkListForStudent, values,
				mWebService, mWebService);
	}

	private ImageView mTipsImageView;

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		tvPubTime = (TextView) view
				.findViewById(R.id.activity_main_homework_teacher_detail_tv);
		// If the date cannot be formatted, the label stays unset but setup continues.
		try {
			String pubTime = DateUtil.formatPubDateString(mHwTeacherVM
					.getFPubTime());
			tvPubTime.setText(pubTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mTipsImageView = (ImageView) findViewById(R.id.loadTips_imageview);
		mLvHomeWorkDetail = (PullToRefreshPinnedHeaderExpandableListView) view
				.findViewById(R.id.activity_main_homework_teacher_detail_lv);
		// Listeners go on the inner expandable list, while pull and refresh listeners go on the
		// wrapper.
		mLvHomeWorkDetail.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvHomeWorkDetail.getRefreshableView().setOnChildClickListener(this);
		mLvHomeWorkDetail.getRefreshableView().setOnGroupClickListener(this);
		mLvHomeWorkDetail.setLongClickable(true);
		mLvHomeWorkDetail.setScrollingWhileRefreshingEnabled(true);
		// Only pulling down from the top is enabled, so the list never loads more at its end.
		mLvHomeWorkDetail.setMode(Mode.PULL_FROM_START);
		mLvHomeWorkDetail.setOnPullEventListener(this);
		mLvHomeWorkDetail.setOnRefreshListener(this);

		// These start empty and are filled later by the handler.
		lGroup = new ArrayList<HomeWorkGroup>();
		lChild = new ArrayList<List<?>>();

		mHwForTeacherDetailExpandableAdapter = new HomeWorkForTeacherDetailExpandableAdapter(
				this, lGroup, lChild, mLvHomeWorkDetail);
		mLvHomeWorkDetail.getRefreshableView().setAdapter(
				mHwForTeacherDetailExpandableAdapter);
		mHwForTeacherDetailExpandableAdapter
				.setcWidgetClick(new HomeWorkForTeacherDetailExpandableAdapter.HomeWorkForTeacherDetailWidgetClick() {

					@Override
					public void onCollectiveReview(String hmwkStatus) {
						// If formatting throws, the title stays empty. For the "部分完成" group the
						// title is the short publish date followed by "部分完成同学:".
						String title = "";
						try {
							/*
							 * 集体点评的标题：发布日期 + 完成情况 + "同学:"
							 */
							title = DateUtil
									.formatShortDateString(mHwTeacherVM
											.getFPubTime())
									+ hmwkStatus
									+ "同学:";
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 作业完成情况 0未评价，1未完成，2部分完成，3完成
						int fStatus = 0;
						// Maps the group label to the status code the server expects. An unknown
						// label keeps 0, the same code as "未评价".
						switch (hmwkStatus) {
							case "完成" :
								fStatus = 3;
								break;
							case "未完成" :
								fStatus = 1;
								break;
							case "未评价" :
								fStatus = 0;
								break;
							case "部分完成" :
								fStatus = 2;
								break;
							default :
								break;
						}
						collectiveReview(fStatus, title);
					}
				});
	}

	/**
	 * 集体点评某一完成情况分组的作业
	 * 
	 * @param title
	 *            点评列表顶端的标题
	 */
	private void collectiveReview(final int fStatus, final String title) {
		// The text field starts empty, with a hint shown until the teacher types.
		mDialog = new EditDialog(ParentHomeworkForTeacherDetailActivity.this,
				com.EvlaTix.Core.R.style.Theme_UMDialog,
				getString(R.string.homework_collectivereview),
				title,
				"",
				"请输入点评内容", new EditDialogListener() {

					@Override
					public void onEditSure(String content) {
						// Confirming does not close the dialog; it stays open until onSuccess or
						// onFailed for the review request dismisses it.
						postCollectiveReview(fStatus, title, content);
					}

					@Override
					public void onEditCancel() {
						mDialog.dismiss();
					}
				});
		mDialog.show();
	}

	/**
	 * 提交点评
	 * 
	 * @param fStatus
	 *            选择的点评类型，对应于选择的作业Group分组
	 * @param title
	 *            点评的标题
	 * @param content
	 *            填写的点评正文
	 */
	private void postCollectiveReview(int fStatus, String title, String content) {
		// This progress dialog is closed by dimissDialog in both request callbacks.
		showDialogByStr("正在提交评论，请稍后...");
		// The order must match the parameter names in paraCollectiveReview: work ID, title, status
		// code, content.
		Object[] values = new Object[4];
		values[0] = workId;
		values[1] = title;
		values[2] = fStatus;
		values[3] = content;

		KLApplication.getInstance_2().doRequest(
				ParentHomeworkForTeacherDetailActivity.this,
				"Homework/CollectiveReview",
				ParentHomeworkWebParam.paraCollectiveReview, values,
				mWebService, mWebService);
	}

	/**
	 * 新建标题栏
	 */
	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, true);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setRightBackgroundResource(R.drawable.btn_bar_release);
		titleBar.setMiddleText(mHwTeacherVM.getFTitle());
	}

	/**
	 * Bound to the main looper so that list and view updates run on the UI thread, whatever thread
	 * posts the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				/* 通过网络请求获取作业列表成功 */
				case HANDLER_GET_HOMEWORK_LIST_STUDENT_SUCCESS :
					// When the response had no content the message carries no object, so this is
					// null and the else branch shows the empty tips image.
					HashMap<String, List<HomeworkListForStudentViewModel>> mResult = (HashMap<String, List<HomeworkListForStudentViewModel>>) msg.obj;
					if (mResult != null && !mResult.isEmpty()) {
						mTipsImageView.setVisibility(View.GONE);
						mLvHomeWorkDetail.setVisibility(View.VISIBLE);
						// isRefresh is true from the start and is set true again by every pull
						// refresh, so old groups are cleared before the new ones are added.
						if (isRefresh) {
							lGroup.clear();
							lChild.clear();
						}
						Iterator<Entry<String, List<HomeworkListForStudentViewModel>>> iter = mResult
								.entrySet().iterator();
						// Groups are added in the HashMap's iteration order, not in a fixed status
						// order.
						while (iter.hasNext()) {
							Map.Entry<String, List<HomeworkListForStudentViewModel>> entry = iter.next();
							String key = entry.getKey();
							List<HomeworkListForStudentViewModel> val = entry
									.getValue();
							// A status with no students adds no group.
							if (val != null && val.size() > 0) {
								bindDataForView(key, val);
							}
							LogUtil.i(key + " " + val);
						}
						mHwForTeacherDetailExpandableAdapter.notifyDataSetChanged();
					} else {
						mTipsImageView.setVisibility(View.VISIBLE);
						mLvHomeWorkDetail.setVisibility(View.GONE);
					}

					// Clearing the flag lets the next pull start a new request.
					isRefreshing = false;

					setProgressBarVisible(false);
					setContentLayoutVisible(true);
					// Ends the pull indicator, whether the list was reloaded or the tips image was
					// shown.
					mLvHomeWorkDetail.onRefreshComplete();
					break;
				/* 通过网络请求获取作业列表失败 */
				case HANDLER_GET_HOMEWORK_LIST_STUDENT_FAILED :
					// On failure the current groups stay on screen and the tips image is left as
					// it was.
					setProgressBarVisible(false);
					setContentLayoutVisible(true);
					isRefreshing = false;
					mLvHomeWorkDetail.onRefreshComplete();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Adds one group for a known status label, then expands every group. Labels outside the four
	 * known ones add nothing. The handler calls this once for each map entry, so expanding and
	 * notifying repeat for each one.
	 */
	private void bindDataForView(String key,
			List<HomeworkListForStudentViewModel> val) {
		if (isRefresh) {
			switch (key) {
				case "完成" :
					// 0未评价，1未完成，2部分完成，3完成
					addInfo("完成", 3, val);
					break;
				case "未完成" :
					addInfo("未完成", 1, val);
					break;
				case "未评价" :
					addInfo("未评价", 0, val);
					break;
				case "部分完成" :
					addInfo("部分完成", 2, val);
					break;
				default :
					break;
			}
		}
		// Expands every group so students show without a tap. Groups that are already open are
		// expanded again.
		for (int i = 0; i < lGroup.size(); i++) {
			mLvHomeWorkDetail.getRefreshableView().expandGroup(i);
		}
		mHwForTeacherDetailExpandableAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps lGroup and lChild index-aligned, so the group at index i owns the child list at index
	 * i; onChildClick depends on this.
	 */
	private void addInfo(String commentStatus, int flag,
			List<HomeworkListForStudentViewModel> hwListForStudent) {
		HomeWorkGroup homeWorkGroup = new HomeWorkGroup();
		homeWorkGroup.setName(commentStatus);
		homeWorkGroup.setFlag(flag);
		lGroup.add(homeWorkGroup);
		// The response list itself becomes the group's child list.
		lChild.add(hwListForStudent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	/**
	 * Opens the publish screen with an empty intent, so no homework data is passed.
	 */
	@Override
	public void onRightClick() {
		// 右上角“发布”按钮，点击快捷发布作业
		startKLActivity(ParentHomeworkPublishActivity.class, new Intent());
	}

	@Override
	public View getPinnedHeader() {
		// No pinned header view is supplied, and updatePinnedHeader does nothing.
		return null;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

	}

	@Override
	public boolean onGroupClick(final ExpandableListView parent, final View v,
			int groupPosition, final long id) {
		// Returning false leaves expand and collapse to the list's default handling.
		return false;
	}

	@Override
	public boolean onChildClick(final ExpandableListView parent, final View v,
			final int groupPosition, final int childPosition, final long id) {
		// 跳转到作业详情
		HomeworkListForStudentViewModel selectHwItem = (HomeworkListForStudentViewModel) lChild
				.get(groupPosition).get(childPosition);
		// These extras are what ParentHomeworkCourseDetailActivity receives for the chosen
		// student's homework.
		Intent intent = new Intent();
		/** 作业的ID */
		intent.putExtra("workId", selectHwItem.getFHWID());
		// 查看类型：2 发布作业者视角，1 其他视角
		if (UserUtil.getInstance().isPublishHomework()) {
			intent.putExtra("type", 2);
		} else {
			intent.putExtra("type", 1);
		}
		intent.putExtra("studentId", selectHwItem.getFStudentID());
		startKLActivity(ParentHomeworkCourseDetailActivity.class, intent);
		// Returning false reports the click as not consumed, although navigation has already
		// started.
		return false;
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Results are routed by the request tag passed to doRequest.
		if (mTag.equals("Homework/GetHomeworkListForStudent")) {
			/* 作业列表数据解析 */
			Type zipType = new TypeToken<HashMap<String, List<HomeworkListForStudentViewModel>>>() {
			}.getType();
			// With null content an empty success message is posted, so the empty-list tips are
			// shown and the refresh state is reset.
			if (response.getContent() != null) {
				/* 解压 */
				RequestHelper.pharseZipResult(response, zipType);
				// After the helper call, the content is read back as the map type that zipType
				// describes.
				HashMap<String, List<HomeworkListForStudentViewModel>> mResult = (HashMap<String, List<HomeworkListForStudentViewModel>>) response
						.getContent();
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_HOMEWORK_LIST_STUDENT_SUCCESS;
				msg.obj = mResult;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(HANDLER_GET_HOMEWORK_LIST_STUDENT_SUCCESS);
			}
		} else if (mTag.equals("Homework/CollectiveReview")) {
			// Closes the progress dialog and then the edit dialog, and puts the list into its
			// refreshing state so the groups are shown again after the post.
			dimissDialog();
			showToast("提交成功");
			mDialog.dismiss();
			mLvHomeWorkDetail.setRefreshing();
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		if (mTag.equals("Homework/GetHomeworkListForStudent")) {
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_GET_HOMEWORK_LIST_STUDENT_FAILED;
			mHandler.sendMessage(msg);
		} else if (mTag.equals("Homework/CollectiveReview")) {
			dimissDialog();
			showToast(error);
			// The dialog closes on failure as well, so the typed review is lost and the error text
			// is shown.
			mDialog.dismiss();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
		// If a refresh is already running, this pull is ended at once without a new request.
		if (!isRefreshing) {
			isRefreshing = true;
			isRefresh = true;
			// A request is sent only when the header, the pull-down end, is shown.
			if (this.mLvHomeWorkDetail.isHeaderShown()) {
				// 准备下拉刷新
				LogUtil.d("下拉刷新");
				this.getHomeworkListForStudent();
				mLvHomeWorkDetail.setRefreshing();
			}
		} else {
			mLvHomeWorkDetail.onRefreshComplete();
		}

	}

	@Override
	public void onPullEvent(
			PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
			State state, Mode direction) {
		// While the user pulls, the label is reset to the current time in the format pattern taken
		// from resources.
		if (state.equals(State.PULL_TO_REFRESH)) {
			SimpleDateFormat format = new SimpleDateFormat(
					getString(R.string.main_contact_list_month_day_hour_mm));
			String date = format.format(new Date());// 获取当前系统时间
			String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
			String label = last_update_time + date;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
	}
}
