/*
 * Shows a student's report list to a parent. It requests the report by student id, timestamp and
 * type, then onSuccess parses the reply and posts the rows to a main-thread handler.
 * bindDataForView fills the group and child lists that the adapter shares and computes a bar
 * percentage for each detail. Pulling down resends the request with a fresh timestamp. The right
 * title button switches type between 0 and 1 and requests again. isRefreshing stays true from the
 * start of a pull refresh until the handler processes the result.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.ui;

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
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.SchoolReport.Adapter.SchoolReportForParentExpandableAdapter;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SchoolReportGroup;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.KeyValueDetailViewMdoel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.PageListResultOfReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.ReportViewModel;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.SchoolReportWebInterface;
import com.android.SYEvlaTix.Extend.SchoolReport.WebEntity.SchoolReportWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolReportForParentActivity extends BaseActivity implements
		OnChildClickListener, OnGroupClickListener,
		OnHeaderUpdateListener,
		OnPullEventListener<PinnedHeaderExpandableListView>,
		OnRefreshListener<PinnedHeaderExpandableListView>
{
	private ImageView mTipsImageView;
	private PullToRefreshPinnedHeaderExpandableListView mLvSchoolReport;
	private SchoolReportForParentExpandableAdapter mSchoolReportForParentExpandableAdapter;
	/**
	 * lGroup and lChild are the same instances handed to the adapter in initView. They are only
	 * changed in place, and index i of lGroup matches index i of lChild.
	 */
	private List<SchoolReportGroup> lGroup;
	private List<List<?>> lChild;
	private TitleBar titleBar;

	private String studentId;     //学生ID
	/**
	 * Timestamp sent as the getTime parameter. It is set in onCreate and again on each pull-down.
	 */
	private String getTime;
	/**
	 * Sent as the third request value and toggled between 0 and 1 by onRightClick.
	 */
	private int type = 0;
	private boolean isRefreshing = false;
	/**
	 * Starts false, so only the first request shows the full-screen progress bar.
	 */
	private boolean isFirst;
	private static final int HANDLER_GET_REPORTFORPARENT_LIST_SUCCESS = 1;
	private static final int HANDLER_GET_REPORTFORPARENT_LIST_FAILED = 2;
	/**
	 * bindDataForView rebuilds the lists only while this is true.
	 */
	private boolean isRefresh = true;//刷新标志
	private List<ReportViewModel> rep = new ArrayList<ReportViewModel>();

	/**
	 * Bound to the main looper so view changes requested from onSuccess or onFailed always run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case HANDLER_GET_REPORTFORPARENT_LIST_SUCCESS:
					{
						// msg.obj is null when onSuccess sends an empty message, and also when the
						// parsed page has no data list.
						List<ReportViewModel> reportViewModels = (List<ReportViewModel>) msg.obj;
						ReportViewModel rm = new ReportViewModel();
						// With a null or empty list the tips image replaces the list. lGroup and
						// lChild keep their earlier contents but stay hidden.
						if (reportViewModels != null
								&& reportViewModels.size() > 0)
						{
							bindDataForView(reportViewModels);
							mTipsImageView.setVisibility(View.GONE);
                            mLvSchoolReport.setVisibility(View.VISIBLE);
						}
						else
						{
							mTipsImageView.setVisibility(View.VISIBLE);
                            mLvSchoolReport.setVisibility(View.GONE);
						}
                        isRefreshing = false;

						setProgressBarVisible(false);
						setContentLayoutVisible(true);
                        mLvSchoolReport.onRefreshComplete();
					}
					break;
				// On failure the visibility of the list and the tips image is left as it was. Only
				// the loading state and the refresh flag are cleared.
				case HANDLER_GET_REPORTFORPARENT_LIST_FAILED:
                    setProgressBarVisible(false);
                    setContentLayoutVisible(true);
                    isRefreshing = false;

                    mLvSchoolReport.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Rebuilds every group from scratch, computes bar percentages for each group's details,
	 * expands all groups and then notifies the adapter.
	 */
	private void bindDataForView(List<ReportViewModel> reportViewModels)
	{
        if (isRefresh)
        {
            lGroup.clear();
            lChild.clear();
            int i;

			for (i = 0; i < reportViewModels.size(); i++)
			{
				SchoolReportGroup schoolReportGroup = new SchoolReportGroup();
				//添加组元素
				schoolReportGroup.setName(reportViewModels.get(i).getFName());
				schoolReportGroup.setfScore(reportViewModels.get(i).getFScore());
				schoolReportGroup.setFRank(reportViewModels.get(i).getFRank());
				// The flag holds the group's position in the list.
				schoolReportGroup.setFlag(i);
				lGroup.add(schoolReportGroup);
				//child项中存放每一项的成绩
				if (reportViewModels.get(i).getFDetails() != null && reportViewModels.get(i).getFDetails().size() > 0)
				{
					// The first value seeds both max and min. A non-numeric FValue makes
					// Double.parseDouble throw NumberFormatException.
					double max = Double.parseDouble(reportViewModels.get(i).getFDetails().get(0).getFValue());
					double min = Double.parseDouble(reportViewModels.get(i).getFDetails().get(0).getFValue());
					for (int j = 0; j < reportViewModels.get(i).getFDetails().size(); j++)
					{
						double num = Double.parseDouble(reportViewModels.get(i).getFDetails().get(j).getFValue());
						if (min > num)
							min = num;
						if (max < num)
							max = num;
					}

					// 最大值占100%，最小值占50%，其余按比例分布在两者之间
					for (KeyValueDetailViewMdoel k : reportViewModels.get(i).getFDetails())
					{
						double num = Double.parseDouble(k.getFValue());
						// A value equal to max is checked first, so when all values are equal each
						// one gets 100 and the max mark. The else branch runs only when min < num
						// < max, so max - min is never zero there.
						if (num == max)
						{
							k.setMax(true);
							k.setFPer(100);
						}
						else if (num == min)
						{
							k.setMin(true);
							k.setFPer(50);
						}
						else{
							// Linear scale from 50 at the minimum to 100 at the maximum. For
							// values 60, 80 and 100, the 80 becomes 50 + (50/40)*20 = 75.
							float per = (float)(50 + (50/(max-min))*(num-min));
							k.setFPer(per);
						}
					}
				}

				// Added even when FDetails is null or empty, so child indices stay aligned with
				// group indices.
				lChild.add(reportViewModels.get(i).getFDetails());
			}


			// Runs after all groups are added, so that every group shows expanded.
			for (i = 0; i < lGroup.size(); i++)
			{
				mLvSchoolReport.getRefreshableView().expandGroup(i);
			}

			mSchoolReportForParentExpandableAdapter.notifyDataSetChanged();
        }
	}

	// onCreate函数
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View contentView = loadContentView(R.layout.activity_main_schoolreport_parent);
		//设置标题栏
		setTitleBar();
		//初始化控件
		initView(contentView);
		// Without parent identity info, studentId and getTime stay null and are sent as null.
		if (UserUtil.getInstance().getParentIdentityInfo() != null)
		{
			studentId = UserUtil.getInstance().getParentIdentityInfo()
					.getFSDID();
			getTime = DateUtil.currentDateTimeToString();
		}
		getReportForParentList();//获取列表
	}

	
	//获取首页成绩家长概览列表
	private void getReportForParentList()
	{
		// Later requests rely on the pull indicator instead of the progress bar.
		if (!isFirst)
		{
			setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst = true;
		}
		// The order must match paraGetReportForParent: studentId, getTime, type.
		Object[] value = { studentId, getTime, type };
		KLApplication.getInstance_2().doRequest(this,
				SchoolReportWebInterface.METHOD_GET_REPORTFORPARENT,
				SchoolReportWebParam.paraGetReportForParent, value,
				mWebService, mWebService);
	}

	private void setTitleBar()
	{
		setTitleBarVisible(true);
		showTitleBar(true, true, true);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("成绩单");
		titleBar.setRightText("按科目");
		// 10dp is converted to pixels and used for the horizontal padding and both margins. Half
		// of it is used for the vertical padding.
		int padding = DensityUtil.fromDPToPix(mContext, 10);
		titleBar.setRightPadding(padding, padding / 2, padding, padding / 2);
		titleBar.setRightMargin(padding, padding);
		titleBar.setRightTextSize(18);
		titleBar.setRightBackgroundResource(R.drawable.textview_style);
	}

	private void initView(View contentView)
	{
		// The tips image is looked up on the activity, while the list is looked up inside
		// contentView.
		mTipsImageView = (ImageView)findViewById(R.id.loadTips_imageview);
		mLvSchoolReport = (PullToRefreshPinnedHeaderExpandableListView) contentView
				.findViewById(R.id.activity_main_schoolreport_parent_lv);
		mLvSchoolReport.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvSchoolReport.getRefreshableView().setOnChildClickListener(this);
		mLvSchoolReport.getRefreshableView().setOnGroupClickListener(this);
		mLvSchoolReport.setLongClickable(true);
		// 允许刷新中滚动
		mLvSchoolReport.setScrollingWhileRefreshingEnabled(true);
		// 设置为下拉模式
		mLvSchoolReport.setMode(Mode.PULL_DOWN_TO_REFRESH);
		mLvSchoolReport.setOnPullEventListener(this);
		mLvSchoolReport.setOnRefreshListener(this);
		// The lists are created before the adapter so that the adapter holds these exact
		// instances.
		lGroup = new ArrayList<SchoolReportGroup>();
		lChild = new ArrayList<List<?>>();
		mSchoolReportForParentExpandableAdapter = new SchoolReportForParentExpandableAdapter(
				this, lGroup, lChild, mLvSchoolReport);
		mLvSchoolReport.getRefreshableView().setAdapter(mSchoolReportForParentExpandableAdapter);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		// Replies are routed by tag, and only the report request is handled here.
		if (mTag.equals(SchoolReportWebInterface.METHOD_GET_REPORTFORPARENT))
		{
			Type type = new TypeToken<PageListResultOfReportViewModel>()
			{
			}.getType();
			// With null content the success message is posted with no data, which shows the empty
			// tips and resets isRefreshing and the pull indicator.
			if (response.getContent() != null)
			{
				// The cast below relies on this call replacing the content with the parsed
				// PageListResultOfReportViewModel.
				RequestHelper.pharseZipResult(response, type);//要把content解析成这样的类型：PageListResultOfReportViewModel
				PageListResultOfReportViewModel pageListResultOfReportViewModel = (PageListResultOfReportViewModel) response
						.getContent();//获取内容内的对象
				List<ReportViewModel> reportViewModels = pageListResultOfReportViewModel
						.getData();
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_REPORTFORPARENT_LIST_SUCCESS;
				msg.obj = reportViewModels;
				mHandler.sendMessage(msg);
			}
			else
			{
				mHandler.sendEmptyMessage(HANDLER_GET_REPORTFORPARENT_LIST_SUCCESS);
			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		// The failure message is sent without checking the tag, so any failed request ends the
		// loading state.
		if (errorMsg != null) showToast(errorMsg);
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_GET_REPORTFORPARENT_LIST_FAILED;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onLeftClick()
	{
		finish();
	}

	@Override
	public void onMiddleClick()
	{
	}

	@Override
	public void onRightClick()
	{
		// The button text names the mode that the next click switches to. getTime is not renewed
		// here.
		if (type == 0)
		{
			type = 1;
			titleBar.setRightText("按名称");
			rep.clear();
		}else
		{
			type = 0;
			titleBar.setRightText("按科目");
		}
		// isRefresh is still true, so the reply rebuilds the list for the new type.
		getReportForParentList();//获取列表
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView)
	{
		// A pull that arrives while a request is still running only stops the indicator.
		if (!isRefreshing)
		{
			isRefreshing = true;
			// Do work to refresh the list here.
			if (mLvSchoolReport.isHeaderShown())
			{
				isRefresh = true;
				// 下拉刷新
				LogUtil.d("下拉刷新");
				getTime = DateUtil.currentDateTimeToString();
				getReportForParentList();//获取列表
				// 执行中间滚动
				mLvSchoolReport.setRefreshing();
			}
		}
		else
		{
			// Call onRefreshComplete when the list has been refreshed.
			mLvSchoolReport.onRefreshComplete();
		}

	}

	@Override
	public void onPullEvent(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
			State state, Mode direction)
	{
		// 设置下拉刷新提示文字
		if (state.equals(State.PULL_TO_REFRESH))
		{
			// The pattern comes from a string resource. The label shows the time the pull began,
			// not the time of the last load.
			SimpleDateFormat format = new SimpleDateFormat(
					getString(R.string.main_contact_list_month_day_hour_mm));
			String date = format.format(new Date());

			String last_update_time = getString(R.string.main_contact_list_pull_last_update_time_label);
			date = last_update_time + date;

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
		}
	}

	@Override
	public View getPinnedHeader()
	{
		// No pinned header view is supplied, and updatePinnedHeader does nothing.
		return null;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos)
	{

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id)
	{
		// Returning false lets the list expand and collapse the group in its default way.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		// Returning false leaves child clicks unhandled.
		return false;
	}
}
