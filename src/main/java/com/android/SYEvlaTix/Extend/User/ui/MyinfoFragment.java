/*
 * Shows one of two paged lists in a pull-to-refresh list view: an info list from
 * Information/GetMySchoolInfoList, or, when the fragmentTag argument is 2, a comment list from
 * Information/GetMyCommentList. The first fetch waits in lazyLoad until the view is prepared and
 * the fragment is visible, and it runs once per instance. Pull-down clears the lastGetTime cursor
 * and replaces the list, while pull-up sends the cursor from the previous response and appends to
 * the list. The isLoading flag keeps one request in flight at a time, and onSuccess and onFailed
 * both clear it, stop the refresh animation and hide the progress bar.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfMyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity.InfoWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.InfoListAdapter;
import com.android.SYEvlaTix.Extend.User.Adapter.MyInfoCommentListAdapter;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyinfoFragment extends BaseFragment implements OnRefreshListener2<ListView>
{
	/**
	 * Key of the int argument that setBundleData reads into fragmentTag.
	 */
	protected static final String FRAGMENT_TAG = "fragmentTag";
	
	private ProgressBar progressBar = null;
	private ImageView tipsImageView = null;
	
	private PullToRefreshListView pullToRefreshListView;
	private InfoListAdapter adapter;
	private MyInfoCommentListAdapter cAdapter;
	private List<Info> iList;
	private List<MyComment> cList;
	
	/**
	 * A value of 2 selects the comment list; any other value selects the info list.
	 */
	private int fragmentTag;
	/**
	 * Set by the first lazyLoad run; it also keeps the refresh broadcast from acting before the
	 * adapter exists.
	 */
	private boolean isFirst=false; 
	private boolean isPrepared; 
	/**
	 * True from doRequest until onSuccess or onFailed, so pulls made during a request are ignored.
	 */
	private boolean isLoading = false;
	
	/**
	 * Paging cursor copied from each response; it is null for the first page.
	 */
	private String lastGetTime;
	/**
	 * True makes the next response replace the list; false makes it append.
	 */
	private boolean isRefresh = true;
	private int rows = 15;
	/**
	 * Sent with every request: 0 for pull-down and 1 for pull-up.
	 */
	private int type = 0;
	/**
	 * When a response leaves this false, onSuccess narrows the view to pull-down only, so no
	 * further pages are requested.
	 */
	private boolean isHasData = true;
	
  	private String[] actionArray = {"mycollectinfo.refresh"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState){
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.myinfo_fragment_layout);
		
		progressBar = (ProgressBar)findViewById(R.id.myinfo_list_progressBar);
		tipsImageView = (ImageView) findViewById(R.id.myinfo_list_imageview);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.myinfo_list_view);
		
		// Must be set before lazyLoad, which returns early without it.
		isPrepared = true;

		pullToRefreshListView.setMode(Mode.BOTH);  
		pullToRefreshListView.setOnRefreshListener(this);
		
		lazyLoad();
		
		registerReceiver(actionArray);
	}
	
	@Override
	protected void handleReceiver(Context context, Intent intent) 
	{
		super.handleReceiver(context, intent);
		// Only the info list with fragmentTag 0 reloads on this broadcast, and only after its
		// first load has created the list and adapter.
		if( intent.getAction().equals( "mycollectinfo.refresh" ) ){
			if(isFirst && fragmentTag == 0){
				onPullDownToRefresh(pullToRefreshListView);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getMySchoolInfoList()
	{	
		// Sends 15 rows per page, the lastGetTime cursor and the pull type; onSuccess and onFailed
		// branch on this same request name.
		Object [] values = {fragmentTag,rows,lastGetTime,type};
		KLApplication.getInstance_2().doRequest(getActivity(), "Information/GetMySchoolInfoList", InfoWebParam.paraGetMySchoolInfoList, values, mWebService, mWebService);
	}
	
	@SuppressWarnings("unchecked")
	private void getMyCommentList()
	{	
		// Same paging values as the info request, but without fragmentTag.
		Object [] values = {rows,lastGetTime,type};
		KLApplication.getInstance_2().doRequest(getActivity(), "Information/GetMyCommentList", InfoWebParam.paraGetMyCommentList, values, mWebService, mWebService);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) 
	{
		if(mTag.equals("Information/GetMySchoolInfoList"))
		{
			Type resultType = new TypeToken<ResultOfInfo>() {}.getType();
			if (response.getContent() == null)
			{
				ToastUtils.showMessage(getActivity(), "返回为空");
			}
			else
			{
	  			// After pharseZipResult has been given resultType, getContent() holds the parsed
	  			// ResultOfInfo, so the cast below depends on this call coming first.
	  			RequestHelper.pharseZipResult(response, resultType);
	  			ResultOfInfo resultOfInfo = (ResultOfInfo) response.getContent();
	  			List<Info> infos = resultOfInfo.getData();
	  			lastGetTime = resultOfInfo.getLastGetTime();
	  			
	  			// Created here if setAdapter has not done it; the mode fragmentTag + 1 matches
	  			// setAdapter, e.g. tag 0 gives 1 and tag 1 gives 2.
	  			if(iList==null){
	  				iList = new ArrayList<Info>();
	  				adapter = new InfoListAdapter(getActivity(), iList, fragmentTag + 1);
	  				pullToRefreshListView.setAdapter(adapter);
	  			}
	  			// On refresh, an empty result shows the tips image and marks that there is no more
	  			// data.
	  			if(isRefresh){
		  			iList.clear();
		  			if(infos != null && infos.size() > 0){
		  				iList.addAll(infos);
		  				tipsImageView.setVisibility(View.GONE);
		  				isHasData = true;
		  			}else{
		  				isHasData = false;
		  				tipsImageView.setVisibility(View.VISIBLE);
		  			}
		  			adapter.notifyDataSetChanged();
	  			}else{
	  				// On load-more, an empty page shows a toast and ends paging, while a non-empty
	  				// page leaves paging open whatever its size.
	  				if(infos != null && infos.size() > 0){
			  			iList.addAll(infos);
		  				adapter.notifyDataSetChanged();
		  				isHasData = true;
		  			}else{
		  				ToastUtils.showMessage(getActivity(), "没有更多数据");
		  				isHasData = false;
		  			}
	  			}
			}
		}
		else if(mTag.equals("Information/GetMyCommentList"))
		{
			Type resultType = new TypeToken<ResultOfMyComment>() {}.getType();
			if (response.getContent() == null)
			{
				ToastUtils.showMessage(getActivity(), "返回为空");
			}
			else
			{
	  			RequestHelper.pharseZipResult(response, resultType);
	  			ResultOfMyComment resultOfInfo = (ResultOfMyComment) response.getContent();
	  			List<MyComment> infos = resultOfInfo.getData();
	  			lastGetTime = resultOfInfo.getLastGetTime();
	  			if(cList==null){
	  				cList = new ArrayList<MyComment>();
	  				cAdapter = new MyInfoCommentListAdapter(getActivity(), cList, 0);
	  				pullToRefreshListView.setAdapter(cAdapter);
	  			}
	  			if(isRefresh){
		  			cList.clear();
		  			if(infos != null && infos.size() > 0){
		  				cList.addAll(infos);
		  				tipsImageView.setVisibility(View.GONE);
		  				// A short page ends paging here: with rows at 15, a page of 9 sets
		  				// isHasData to false, and pull-up is turned off below.
		  				if(infos.size() < rows){
		  					isHasData = false;
		  				}else{
		  					isHasData = true;
		  				}
		  			}else{
		  				isHasData = false;
		  				tipsImageView.setVisibility(View.VISIBLE);
		  			}
		  			cAdapter.notifyDataSetChanged();
	  			}else{
	  				if(infos != null && infos.size() > 0){
			  			cList.addAll(infos);
		  				cAdapter.notifyDataSetChanged();
		  				if(infos.size() < rows){
		  					isHasData = false;
		  				}else{
		  					isHasData = true;
		  				}
		  			}else{
		  				ToastUtils.showMessage(getActivity(), "没有更多数据");
		  				isHasData = false;
		  			}
	  			}
			}
		}

		// Runs for either tag, and for an unmatched tag as well.
		isLoading = false;
		pullToRefreshListView.onRefreshComplete();
		// Pull-down stays available; onPullDownToRefresh sets the mode back to BOTH.
		if(!isHasData){
			pullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFailed(String mTag, String error) {
		isLoading = false;
		pullToRefreshListView.onRefreshComplete();
		ToastUtils.showMessage(getActivity(), error);
		progressBar.setVisibility(View.GONE);
		// On failure the tips image appears only while the matching list is still empty, so rows
		// already shown stay visible.
		if(mTag.equals("Information/GetMySchoolInfoList")){
			if(iList==null||iList.size() == 0){
				tipsImageView.setVisibility(View.VISIBLE);
			}
		}else if(mTag.equals("Information/GetMyCommentList")){
			if(cList == null || cList.size() == 0){
				tipsImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		if (isLoading)
		{
			return;
		}
		
		isRefresh = true;
		type = 0;
		pullToRefreshListView.setRefreshing();
		// A null cursor together with type 0 asks for the first page again.
		lastGetTime = null;
		doRequest();
		
		// Turns pull-up back on after onSuccess may have turned it off at the last page.
		pullToRefreshListView.setMode(Mode.BOTH);
		Date date = new Date(System.currentTimeMillis());
		// The header's last-updated label is the string resource followed by the current time as
		// yyyy-MM-dd HH:mm; only the start (pull-down) layout gets it.
		SimpleDateFormat mdHmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateStr = mdHmFormat.format(date);
		String label = getResources().getString(R.string.xlistview_header_last_time) + dateStr;
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		if (isLoading)
		{
			return;
		}
		// lastGetTime is kept, so the request continues after the last page received.
		isRefresh = false;
		type = 1;
		pullToRefreshListView.setRefreshing();
		doRequest();
		pullToRefreshListView.setMode(Mode.BOTH);
	}

	@Override
	public void findViews() {
	}

	
	@Override
	protected void lazyLoad() {
		// isVisible comes from BaseFragment; because of isFirst, later calls do nothing.
		if(!isPrepared || !isVisible || isFirst) {   
            return;   
        }
		isFirst = true;
		setBundleData();
		setAdapter();
	}
	
	private void setBundleData(){
		fragmentTag = getArguments().getInt(FRAGMENT_TAG);
	}
	
	private void setAdapter(){
		// Tag 2 gets the comment adapter, tag 1 the info adapter with mode 2, and any other tag
		// the info adapter with mode 1.
		if(fragmentTag == 2){
			cList = new ArrayList<MyComment>();
			cAdapter = new MyInfoCommentListAdapter(getActivity(), cList, 0);
			pullToRefreshListView.setAdapter(cAdapter);
		}else if(fragmentTag == 1){
			iList = new ArrayList<Info>();
			adapter = new InfoListAdapter(getActivity(), iList, 2);
			pullToRefreshListView.setAdapter(adapter);
		}else {
			iList = new ArrayList<Info>();
			adapter = new InfoListAdapter(getActivity(), iList, 1);
			pullToRefreshListView.setAdapter(adapter);
		}
		// The first load uses the field defaults: isRefresh true, type 0 and a null cursor.
		doRequest();
	}

	private void doRequest(){
		// Checking and setting isLoading here is what keeps requests from overlapping.
		if(!isLoading){
			isLoading = true;
			if(fragmentTag == 2){
				getMyCommentList();
			}else{
				getMySchoolInfoList();
			}
		}
	}
}
