/*
 * Shows one of three paged lists, chosen by the int argument stored under FRAGMENT_TAG: 0 and 1
 * load topics through Topic/GetMySchoolTopicList with request types 1 and 0, and 2 loads comments
 * through Topic/GetMyTopicCommentList. onCreateView wires up the pull-to-refresh list and calls
 * lazyLoad. lazyLoad reads the argument, installs the matching adapter and issues the first
 * request, but only once the view is prepared, the fragment is visible, and no load has run yet.
 * Pulling down resets page to 1 and replaces the list; pulling up advances page and appends.
 * isLoading keeps one request in flight at a time, and onSuccess or onFailed clears it. Registered
 * broadcasts re-run the pull-down refresh for the matching tab.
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
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.MyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfMyComment;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.ResultOfTopicList;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.LocalBean.TopicInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.WebEntity.TopicWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.adapter.TopicListAdapter;
import com.android.SYEvlaTix.Extend.User.Adapter.MyInfoCommentListAdapter;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTopicFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	protected static final String FRAGMENT_TAG = "fragmentTag";
	/**
	 * Read from the arguments in setBundleData; it stays 0 until lazyLoad has run.
	 */
	private int fragmentTag;//0表示原创，1表示收藏，2表示评论

	private PullToRefreshListView pullToRefreshListView;
	private ProgressBar progressBar = null;
	private ImageView tipsImageView = null;

	private List<TopicInfo> tList;
	private TopicListAdapter tAdapter;

	private List<MyComment> cList;
	private MyInfoCommentListAdapter cAdapter;
	
	//惰性加载、预加载
	private boolean isPrepared;
	/**
	 * Set when the first load starts; it stops lazyLoad from running again and lets handleReceiver
	 * act.
	 */
	private boolean isFirst = false;
	/**
	 * True while a request is outstanding; doRequest and both pull handlers do nothing while it is
	 * set.
	 */
	private boolean isLoading = false;
	/**
	 * True when the next response should replace the list, false when it should be appended.
	 */
	private boolean isRefresh = true;
	
	/**
	 * Page size and 1-based page number sent with each request.
	 */
	private int rows = 15;
	private int page = 1;
	
	/**
	 * Broadcast actions this fragment registers for in onCreateView.
	 */
	private String[] actionArray = {
			"mycollectt.refresh", "mypublict.refresh", "topicde.refresh"};
	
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
		// Marked as prepared before lazyLoad runs, because lazyLoad attaches an adapter to the
		// list view found above.
		isPrepared = true;
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		lazyLoad();
		registerReceiver(actionArray);
	}
	
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Until the first load, fragmentTag and the adapters are not set, so broadcasts are
		// ignored.
		if (!isFirst) {
			return;
		}
		String action = intent.getAction();
		// The first action refreshes only tab 1, the second only tab 0, and the third whichever
		// tab this fragment shows.
		if(action.equals("mycollectt.refresh")){
			if (fragmentTag==1) {
				onPullDownToRefresh(pullToRefreshListView);
			}
		}else if(action.endsWith("mypublict.refresh")){
			if (fragmentTag==0) {
				onPullDownToRefresh(pullToRefreshListView);
			}
		}else if(action.endsWith("topicde.refresh")){
			onPullDownToRefresh(pullToRefreshListView);
		}
	}

	@Override
	public void findViews() {
	}
	
	@Override
	protected void lazyLoad() {
		// isVisible comes from BaseFragment; isFirst is set before loading, so the body runs at
		// most once.
		if(isPrepared && isVisible && !isFirst){
			isFirst = true;
			setBundleData();
			setAdapter();
		}		
	}
	
    private void setBundleData() {
        // The arguments must already be set; MyTopicActivity supplies them with setArguments.
        fragmentTag = getArguments().getInt(FRAGMENT_TAG);
    }
    
    private void setAdapter() {
    	// Tag 2 uses the comment adapter. Tag 0 uses the topic adapter's three-argument
    	// constructor with true, and any other tag uses the two-argument constructor.
    	if (fragmentTag==2) {
    		cList = new ArrayList<MyComment>();
    		cAdapter = new MyInfoCommentListAdapter(getActivity(), cList, 1);
   			pullToRefreshListView.setAdapter(cAdapter);
		}else if (fragmentTag==0) {
			tList = new ArrayList<TopicInfo>();
   			tAdapter = new TopicListAdapter(getActivity(), tList, true);
   			pullToRefreshListView.setAdapter(tAdapter);
		} else {
			tList = new ArrayList<TopicInfo>();
   			tAdapter = new TopicListAdapter(getActivity(), tList);
   			pullToRefreshListView.setAdapter(tAdapter);
		}
		// The first page is requested once the adapter is attached.
		doRequest();
    }
	
	private void getMySchoolTopicList() {
		// Maps the tab to a request type: tab 0 sends 1 and tab 1 sends 0; any other value keeps
		// the default of 1.
		int type = 1;
		if (fragmentTag==0) {
			type = 1;
		}else if(fragmentTag==1){
			type = 0;
		}
		// Values are positional and paired with TopicWebParam.paraGetMySchoolTopicList. The
		// callbacks reach onSuccess or onFailed with this path as the tag.
		Object[] values = {type,page,rows};
		KLApplication.getInstance_2().doRequest(this.getActivity(),"Topic/GetMySchoolTopicList",
				TopicWebParam.paraGetMySchoolTopicList, values, mWebService, mWebService);
	}
	
	private void getMyTopicCommentList() {
		// Same request pattern, sending only page and rows.
		Object[] values = {page,rows};
		KLApplication.getInstance_2().doRequest(this.getActivity(),"Topic/GetMyTopicCommentList",
				TopicWebParam.paraGetMyTopicCommentList, values, mWebService, mWebService);
	}
	
    @Override
    public void onSuccess(String mTag, MciResult response) {
    	// The request path serves as the tag that routes the response.
    	if (mTag.equals("Topic/GetMySchoolTopicList")) {
    		Type zipType = new TypeToken<ResultOfTopicList>() {}.getType();
    		if (response.getContent() != null) {
    			// After this call, the content is read back and cast to ResultOfTopicList.
    			RequestHelper.pharseZipResult(response, zipType);
    			ResultOfTopicList result = (ResultOfTopicList) response.getContent();
    			// A null parse result shows a toast and clears the load state here, because the
    			// early return skips the reset at the end of the method.
    			if (result == null) {
    				ToastUtils.showMessage("抽风进来了");
    				isLoading = false;
    				pullToRefreshListView.onRefreshComplete();
    				progressBar.setVisibility(View.GONE);
    				return;
    			}
    			List<TopicInfo> infos = result.getData();
    			// Creates the topic list and adapter if setAdapter has not, using the same
    			// constructor choice as setAdapter.
    			if (tList == null) {
    				tList = new ArrayList<TopicInfo>();
    				if (fragmentTag==0) {
    					tAdapter = new TopicListAdapter(getActivity(), tList, true);
        			}else {
						tAdapter = new TopicListAdapter(getActivity(), tList);
        			}
    				pullToRefreshListView.setAdapter(tAdapter);
    			}
    			// On refresh the list is emptied, and the tips image is shown when no items
    			// arrive. On load-more, an empty page only shows a toast and leaves the existing
    			// items in place.
    			if (isRefresh) {
    				tList.clear();
    				if (infos != null && infos.size()>0) {
    					tList.addAll(infos);
    					tipsImageView.setVisibility(View.GONE);
					}else {
						tipsImageView.setVisibility(View.VISIBLE);
					}
    				tAdapter.notifyDataSetChanged();
    			}else {
					if (infos != null && infos.size()>0) {
	    				tList.addAll(infos);
    					tAdapter.notifyDataSetChanged();
    				}else {
    					ToastUtils.showMessage(getActivity(), "没有更多数据");
    				}
				}
			}
		}else if (mTag.equals("Topic/GetMyTopicCommentList")) {
			Type zipType = new TypeToken<ResultOfMyComment>() {}.getType();
    		if (response.getContent() != null) {
    			RequestHelper.pharseZipResult(response, zipType);
    			ResultOfMyComment result = (ResultOfMyComment) response.getContent();
    			// Unlike the topic branch, a null result is treated as an empty page rather than
    			// ending the method early.
    			List<MyComment> infos = result == null ? null : result.getData();
    			if (cList == null) {
    				cList = new ArrayList<MyComment>();
    				cAdapter = new MyInfoCommentListAdapter(getActivity(), cList, 1);
    				pullToRefreshListView.setAdapter(cAdapter);
    			}
    			if (isRefresh) {
    				cList.clear();
    				if (infos != null && infos.size()>0) {
    					cList.addAll(infos);
    					tipsImageView.setVisibility(View.GONE);
					}else {
						tipsImageView.setVisibility(View.VISIBLE);
					}
    				cAdapter.notifyDataSetChanged();
    			}else {
					if (infos != null && infos.size()>0) {
	    				cList.addAll(infos);
    					cAdapter.notifyDataSetChanged();
    				}else {
    					ToastUtils.showMessage(getActivity(), "没有更多数据");
    				}
				}
			}else {
				ToastUtils.showMessage(getActivity(), "返回为空");
			}
		}
    	// Reached by every path except the early return above, including tags that match neither
    	// branch.
    	isLoading = false;
		pullToRefreshListView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailed(String mTag, String error) {
    	isLoading = false;
    	if (!isRefresh) {
    		// Undoes the page++ of a failed load-more so the next pull-up asks for the same page;
    		// for example, a failed request for page 3 leaves page at 2.
    		page--;
    	}
    	pullToRefreshListView.onRefreshComplete();
		if (error != null) {
			ToastUtils.showMessage(getActivity(), error);
		}
		progressBar.setVisibility(View.GONE);
		// The tips image is shown only when nothing has been loaded into the list for that
		// request.
		if (mTag.equals("Topic/GetMySchoolTopicList")) {
			if(tList == null || tList.size()==0) {
				tipsImageView.setVisibility(View.VISIBLE);
			}
		}else if(mTag.equals("Topic/GetMyTopicCommentList")) {
			if(cList == null || cList.size()==0) {
				tipsImageView.setVisibility(View.VISIBLE);
			}
		}
    }
    
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignored while a request is pending, which also keeps page from changing mid-request.
		if(!isLoading) {
			isRefresh = true;
			page = 1;
            pullToRefreshListView.setRefreshing();
            doRequest();
			// 加载框上显示刷新时间
    		Date date = new Date(System.currentTimeMillis());
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    		// The label shows when this refresh was requested, formatted as year-month-day
    		// hour:minute.
    		String dateString = getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(date);
    		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(dateString);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!isLoading) {
			isRefresh = false;
			// Advanced before the request so the request carries the next page number; onFailed
			// steps it back.
			page++;
            pullToRefreshListView.setRefreshing();
			doRequest();
		}
	}
	
	/**
	 * Guards against overlapping requests, then dispatches: tag 2 requests comments and any other
	 * tag requests topics.
	 */
	private void doRequest() {
		if(!isLoading) {
			isLoading = true;
			if (fragmentTag==2) {
				getMyTopicCommentList();
			}else {
				getMySchoolTopicList();
			}
		}
	}
}
