/*
 * Shows a paged list of collected video courses from the SyncClassroom/GetMyCollectionVideoCourses
 * request, ten rows per page. A pull-down resets to page 1 and replaces the list, and a pull-up
 * asks for the next page and appends to it. Both go through getMyCollectionVideoCourses, and
 * onSuccess or onFailed later clear the shared isLoading flag and end the refresh animation. The
 * isRefresh flag, set by whichever gesture started the request, tells the result handler whether
 * to replace or append. A "mycollect.refresh" broadcast, received while the activity exists, runs
 * the same path as a pull-down.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class MyCollectionVideoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView listView;
	private ImageView emtpyView;
	private SynClassroomListAdapter adapter;
	private List<VideoInfo> mList;
	private int page = 1;//我的收藏视频课程页号
	private int rows = 10;
	private boolean isRefresh = true;//是否是下拉刷新
	private boolean isLoading = false;//是否正在加载中

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = loadContentView(R.layout.vip_activity_layout);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		initView(v);
		TitleBar tbar=getTitleBar();
		tbar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		tbar.setMiddleText("课程收藏");
		getMyCollectionVideoCourses();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mycollect.refresh");
		registerReceiver(mLoginBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginBroadcastReceiver);
	}
	
	private void initView(View v) {
		// The result handler changes this list in place and then calls notifyDataSetChanged on the
		// adapter built over it.
		mList = new ArrayList<VideoInfo>();
		adapter = new SynClassroomListAdapter(this, mList, 1);
		
		listView = (PullToRefreshListView) v.findViewById(R.id.vip_main_listview);
		listView.setAdapter(adapter);
		// BOTH enables the pull-down and pull-up gestures, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set next.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		
		emtpyView = (ImageView) v.findViewById(R.id.myinfo_list_imageview);
		// The image takes the place of the list while the adapter has no rows.
		listView.setEmptyView(emtpyView);
	}
	
	private void getMyCollectionVideoCourses(){
		// Drops the call while a request is running, so a gesture or broadcast during a load
		// cannot start a second request; only onSuccess for this tag or onFailed clears isLoading.
		if(!isLoading){
			isLoading = true;
			Object[] p = {page, rows};
			KLApplication.getInstance_2().doRequest(this, 
					"SyncClassroom/GetMyCollectionVideoCourses", 
					SynClassroomWebParam.paraGetMyVideoCourses, 
					p, mWebService, mWebService);
		}
	}
	
	@Override
	public void onSuccess(String mTag, MciResult result) {
		if(mTag.equals("SyncClassroom/GetMyCollectionVideoCourses")) {
			Type Ctype = new TypeToken<PageListResultOfVideo>(){}.getType();
			if(result.getContent()!=null){
				// The content is read back as a PageListResultOfVideo right after, so this call
				// must come before the cast.
				RequestHelper.pharseZipResult(result, Ctype);
				PageListResultOfVideo pResult=(PageListResultOfVideo) result.getContent();
				List<VideoInfo> slist=pResult.getData();
				// A refresh clears the list even when the page is empty, so an empty first page
				// brings up the empty view. A load-more that returns no rows leaves the list as it
				// is and only shows a toast.
				if(isRefresh){
					mList.clear();
					if(slist!=null&&slist.size()>0){
						mList.addAll(slist);
					}
					adapter.notifyDataSetChanged();
				}else{
					if(slist!=null&&slist.size()>0){
						mList.addAll(slist);
						adapter.notifyDataSetChanged();
					}else{
						showToast("没有更多数据");
					}
				}
			}else{
				showToast("返回成功，没有数据");
			}
			
			// Reset for every response with this tag, including one with null content, so the next
			// gesture can start a request.
			isLoading = false;
			listView.onRefreshComplete();
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}
	}

	@Override
	public void onFailed(String method, String msg) {
		// Undoes the increment from onPullUpToRefresh so the same page is asked for again: with
		// page 2 loaded, a pull-up moves page to 3, and a failure brings it back to 2. A failed
		// refresh keeps page at 1.
		if(!isRefresh && page > 1){
			page--;
		}
		isLoading = false;
		listView.onRefreshComplete();
		if(msg != null) {
			showToast(msg);
		}
		
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if(!isLoading){
			isRefresh = true;
			page = 1;
			getMyCollectionVideoCourses();
			listView.setRefreshing();
			// The label is stamped when the request starts, not when it finishes.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String label = getResources().getString(R.string.xlistview_header_last_time)+format.format(date);
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoading){
			isRefresh = false;
			page++;
			getMyCollectionVideoCourses();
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
	
	private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Reloads from page 1 unless a load is already running, in which case onPullDownToRefresh
		// drops the request.
		if (action.equals("mycollect.refresh")) {
			onPullDownToRefresh(listView);
		}
		}
	};
}
