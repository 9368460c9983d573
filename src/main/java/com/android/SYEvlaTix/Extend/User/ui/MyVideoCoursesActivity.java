/*
 * Shows the user's video courses in a pull-to-refresh list backed by mList and a
 * SynClassroomListAdapter. onCreate inflates the layout, builds the list with an empty-state
 * image, sets up the title bar, and requests the first page of SyncClassroom/GetMyVideoCourses.
 * Pulling down reloads page 1 and replaces the items; pulling up requests the next page and
 * appends it. isLoading allows one request at a time and is cleared in onSuccess and onFailed.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.PageListResultOfVideo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter.SynClassroomListAdapter;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyVideoCoursesActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private ImageView emptyView;

	private List<VideoInfo> mList;
	private SynClassroomListAdapter adapter;

	/**
	 * 1-based page number and page size of 10 sent with each request.
	 */
	private int page = 1;
	private int rows = 10;
	/**
	 * Whether the next response replaces mList (true) or appends to it (false).
	 */
	private boolean isRefresh = true;
	/**
	 * Set while a request is outstanding; it blocks new requests and pull handling.
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = loadContentView(R.layout.vip_activity_layout);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);

		initView(contentView);

		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("我的课程");
		titleBar.setRightPadding(0, 0, 15, 0);

		getMyVideoCourses();
	}

	private void initView(View contentView) {
		// The list and adapter are created once here and changed in place, so notifyDataSetChanged
		// follows each response that changes the items.
		mList = new ArrayList<VideoInfo>();
		adapter = new SynClassroomListAdapter(this, mList);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.vip_main_listview);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		emptyView = (ImageView) contentView.findViewById(R.id.myinfo_list_imageview);
		// Registers the image as the list's empty view.
		listView.setEmptyView(emptyView);
	}

	private void getMyVideoCourses() {
		// Returns without requesting while another request is pending.
		if (!isLoading) {
			isLoading = true;
			// Positional values paired with SynClassroomWebParam.paraGetMyVideoCourses; the
			// response reaches onSuccess or onFailed with this path as the tag.
			Object[] values = { page, rows };
			KLApplication.getInstance_2().doRequest(this ,
					"SyncClassroom/GetMyVideoCourses",
					SynClassroomWebParam.paraGetMyVideoCourses, values,
					mWebService, mWebService);
		}
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Responses with other tags are ignored here and leave isLoading unchanged.
		if (mTag.equals("SyncClassroom/GetMyVideoCourses")) {
			Type zipType = new TypeToken<PageListResultOfVideo>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfVideo result = (PageListResultOfVideo) response.getContent();
				// A null parse result counts as an empty page.
				List<VideoInfo> infos = result != null ? result.getData() : null;

				// A refresh clears the old items even when the new page is empty, then shows a
				// toast. A load-more with an empty page keeps the items and shows a toast.
				if (isRefresh) {
					mList.clear();
					if (infos != null && infos.size() > 0) {
						mList.addAll(infos);
					} else {
						showToast("没有更多数据");
					}
					adapter.notifyDataSetChanged();
				} else {
					if (infos != null && infos.size() > 0) {
						mList.addAll(infos);
						adapter.notifyDataSetChanged();
					} else {
						showToast("没有更多数据");
					}
				}
			} else {
				showToast("返回成功，没有数据");
			}
			// Resets the loading state and reveals the content area for every response to this
			// request.
			isLoading = false;
			listView.onRefreshComplete();
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// Steps back a failed load-more so the next pull-up retries the same page. The page > 1
		// check keeps page at 1 or more; for example, a failed request for page 2 returns it to 1.
		if ("SyncClassroom/GetMyVideoCourses".equals(mTag) && !isRefresh && page > 1) {
			page--;
		}
		isLoading = false;
		listView.onRefreshComplete();
		if (error != null) {
			showToast(error);
		}
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = true;
			page = 1;
			// page is reset to 1 before the call, so the request asks for the first page.
			getMyVideoCourses();
			listView.setRefreshing();
			// 加载框上显示刷新时间
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String dateString = getResources().getString(
					R.string.xlistview_header_last_time)
					+ dateFormat.format(date);
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					dateString);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = false;
			// Advanced before the request so it asks for the following page; onFailed steps it
			// back if the request fails.
			page++;
			getMyVideoCourses();
			listView.setRefreshing();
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
	}

}
