/*
 * Shows a paged, pull-to-refresh list of topics for either the grade circle (ftype 0) or the class
 * circle (ftype 1), for the tab position given in fragmentTag. onCreateView binds the views, and
 * lazyLoad then runs its setup once: it reads the arguments and the user's school, grade and class
 * IDs, builds the adapter and sends the first request. Pull down resets to page 1 and pull up
 * moves to the next page; doRequest picks the endpoint from ftype. onSuccess hands results to
 * setdata, which replaces or appends rows, and onFailed rolls the page back. isLoading is shared
 * by all these paths so that only one request runs at a time.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.ResultOfTopicList;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity.TopicWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.adapter.TopicListAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pullToRefreshListView; // 刷新
	private ProgressBar progressBar = null; // 进度条

	private ImageView tipsImageView = null; // 提示

	private int fragmentTag;// 0最新 1最热

	private int ftype;// 年级 0 班级1

	private TopicListAdapter tAdapter;

	private List<TopicInfo> tList;

	/**
	 * Set once lazyLoad has run, so the arguments are read and the first request is sent only once
	 * per fragment instance.
	 */
	private boolean isFirst = false;
	/**
	 * True only after the views are bound, so lazyLoad never touches null views if it is called
	 * before onCreateView.
	 */
	private boolean isPrepared;

	protected static final String FRAGMENT_TAG = "fragmentTag";

	/**
	 * True from doRequest until onSuccess or onFailed; while it is set, both pull handlers and
	 * doRequest do nothing, and a refresh broadcast arriving then is dropped.
	 */
	private boolean isLoading = false;

	private boolean isRefresh = true;// 是否下拉

	/**
	 * Page size; page is 1-based and is raised before a pull-up request, then lowered again if
	 * that request fails or returns no rows, so the same page is asked for next time.
	 */
	private int rows = 15;
	private int page = 1;

	private String schoolId;

	private String gradeId;

	private List<String> classIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);

		setContentView(R.layout.myinfo_fragment_layout);

		progressBar = (ProgressBar) findViewById(R.id.myinfo_list_progressBar);
		tipsImageView = (ImageView) findViewById(R.id.myinfo_list_imageview);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myinfo_list_view);
		
	
		isPrepared = true;

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);

		// lazyLoad is also called from here, in case the fragment is already visible when its view
		// is created; otherwise it returns at its guard.
		lazyLoad();
		 registerReceiver(actionArray);// 注册广播接收器

	}
	
	private String[] actionArray = { "mypublict.refresh",
			"topicde.refresh" };

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		String action = intent.getAction();
		// The action is matched by its suffix; the extra chooses which circle's tab reloads.
		if (action.endsWith("mypublict.refresh")) {
			// A missing extra keeps this tab's own type. Only the matching circle reloads.
			int type = intent.getIntExtra("refresh.type", ftype);

			if (type == ftype) {
				onPullDownToRefresh(pullToRefreshListView);
			}
		}
		
		// This action reloads every tab, whatever its type.
		if (action.endsWith("topicde.refresh")) {
			onPullDownToRefresh(pullToRefreshListView);
		}
	}

	private void getGradeTopicList() {
		// The values are positional and are passed alongside the parameter names in
		// paraGetGradeTopicList, so their order pairs with that list; the path string is also the
		// tag that onSuccess matches.
		Object[] obj = new Object[] { schoolId, gradeId, fragmentTag, page,
				rows };
		KLApplication.getInstance_2().doRequest(getActivity(),
				"Topic/GetGradeTopicList",
				TopicWebParam.paraGetGradeTopicList, obj, mWebService,
				mWebService);
	}

	private void GetClassTopicList() {

		Object[] objs = new Object[] { classIds, fragmentTag, page, rows };
		KLApplication.getInstance_2().doRequest(getActivity(),
				"Topic/GetClassTopicList",
				TopicWebParam.paraGetClassTopicList, objs, mWebService,
				mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Both list endpoints are handled the same way, so each tag here must equal the path used
		// in the request methods.
		if (mTag.equals("Topic/GetGradeTopicList")) {
			setdata(response);
		}

		if (mTag.equals("Topic/GetClassTopicList")) {
			setdata(response);
		}

		// Cleared only after setdata has applied the rows, which lets the next pull start.
		isLoading = false;
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFailed(String mTag, String error) {
		isLoading = false;
		// Only a failed pull-up undoes its page++; a refresh has already fixed the page at 1.
		if (!isRefresh) {
			page--;
		}
		pullToRefreshListView.onRefreshComplete();
		if (error != null) {
			ToastUtils.showMessage(getActivity(), error);
		}

		progressBar.setVisibility(View.GONE);
		// The empty-state image appears only when no rows are shown, so a failed load-more keeps
		// the list that is already visible.
		if (tList == null || tList.size() == 0) {
			tipsImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (!isLoading) {

			isRefresh = true;
			// 请求 ，并更新刷新时间
			page = 1;
			pullToRefreshListView.setRefreshing();
			doRequest();

			// The label records when the request was sent, not when it finished.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String label = getResources().getString(
					R.string.xlistview_header_last_time)
					+ sdf.format(date);
			// (true, false) picks only the header loading layout, which is the one pull down
			// shows.
			pullToRefreshListView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(label);
		}
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉刷新

		if (!isLoading) {
			isRefresh = false;
			page++;
			pullToRefreshListView.setRefreshing();
			doRequest();
		}
	}

	@Override
	public void findViews() {

	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from the base class.
		if (!isPrepared || !isVisible || isFirst) {
			return;
		}

		isFirst = true;
		setBundleData();
		setAdapter();
	}

	private void setBundleData() {
		Bundle bundle = getArguments();
		// Needs the arguments bundle set by TopicMainActivity; if "type" is missing it defaults to
		// 0 and the grade list is used.
		fragmentTag = bundle.getInt(FRAGMENT_TAG);
		ftype = bundle.getInt("type");

		schoolId = UserUtil.getInstance().getSchoolID();

		// gradeId stays null when there is no parent identity info.
		if (UserUtil.getInstance().getParentIdentityInfo() != null) {
			gradeId = UserUtil.getInstance().getParentIdentityInfo().getFGID();
		}

		// The class request sends IDs from every class the user has.
		classIds = new ArrayList<String>();
		List<ClassInfo> classInfos = UserUtil.getInstance().getFClass();
		for (ClassInfo classInfo : classInfos) {
			classIds.add(classInfo.getFCID());
		}
	}

	private void setAdapter() {
		tList = new ArrayList<TopicInfo>();
		tAdapter = new TopicListAdapter(getActivity(), tList);
		pullToRefreshListView.setAdapter(tAdapter);
		doRequest();
	}

	private void doRequest() {
		if (!isLoading) {
			isLoading = true;

			if (ftype == 1) {
				// 班级
				GetClassTopicList();
			} else if (ftype == 0) {
				// 年级
				getGradeTopicList();
			}
		}
	}

	private void csData() {
		for (int i = 0; i < 8; i++) {
			TopicInfo t = new TopicInfo();
			t.setFCommentCount(123);
			t.setFIID("asdadad");
			t.setFPubTime("2015-03-26 12:55:5");
			t.setFState(i % 3);
			if (ftype == 1) {
				t.setFTitle("班级圈测试标题噢噢噢噢哦哦哦" + i);
			} else {
				t.setFTitle("年级圈测试标题噢噢噢噢哦哦哦" + i);
			}
			if (i % 2 == 0) {
				t.setFTitleImg("ada");
			}

			tList.add(t);
		}

		tAdapter.notifyDataSetChanged();

	}

	private void setdata(MciResult response) {

		// The TypeToken keeps the generic type, so the content can be read as ResultOfTopicList.
		Type t = new TypeToken<ResultOfTopicList>() {
		}.getType();

		if (response.getContent() != null) {
			RequestHelper.pharseZipResult(response, t);
			ResultOfTopicList tt = (ResultOfTopicList) response.getContent();

			if (tt == null) {
				ToastUtils.showMessage("抽风进来了");
				return;
			}

			List<TopicInfo> t_inner = tt.getData();

			// Builds the list and adapter here if no list exists yet when the response arrives.
			if (tList == null) {
				tList = new ArrayList<TopicInfo>();
				tAdapter = new TopicListAdapter(getActivity(), tList);
				pullToRefreshListView.setAdapter(tAdapter);
			}

			// A refresh replaces the rows, and an empty result shows the tip image. A load-more
			// appends; if it is empty, page drops back, e.g. from 3 to 2, and a toast says there
			// is no more data.
			if (isRefresh) {
				tList.clear();
				if (t_inner != null && t_inner.size() > 0) {
					tList.addAll(t_inner);
					tipsImageView.setVisibility(View.GONE);
				} else {
					tipsImageView.setVisibility(View.VISIBLE);
				}
				tAdapter.notifyDataSetChanged();
			} else {
				if (t_inner != null && t_inner.size() > 0) {
					tList.addAll(t_inner);
					tAdapter.notifyDataSetChanged();
				} else {
					page--;
					ToastUtils.showMessage(getActivity(), "没有更多数据");
				}
			}
		}
		// The progress bar is hidden after every success, even when the content is null.
		progressBar.setVisibility(View.GONE);
	}
}
