/*
 * Shows the user's past feedback in a pull-to-refresh list that loads pages of 15 from
 * System/GetFeedbackList, with the total count from the caller shown above it. onCreate lays out
 * the view and requests page 1. Pulling down reloads from page 1, and pulling up asks for the next
 * page. The pull handlers set page, isRefresh and isLoading before each request. onSuccess and
 * onFailed then read them to replace or append rows, undo a failed page step and allow the next
 * request.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.Adapter.FeedbackListAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.FeedbackListModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ResultOfFeedbackList;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	 private TextView tvcount;
	 private int count;
	 private PullToRefreshListView listView;
	 private FeedbackListAdapter adapter;
	 private ImageView tipsImageView = null;
	 /**
	  * Page number, starting at 1, sent with each request; pull-down resets it and pull-up
	  * increments it.
	  */
	 private int page = 1;
	 private int pageSize = 15;
	 /**
	  * True when the next result should replace the list, false when it should be appended.
	  */
	 private boolean isRefresh = true;
	 private boolean isLoading = false;
	 /**
	  * Created together with the adapter on the first successful load; null until then.
	  */
	 private List<FeedbackListModel> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.feedback_list_layout);
		 setTitleBarVisible(true);
	     showTitleBar(true,true,false);
         initView(view);
         TitleBar mTitleBar = getTitleBar();
         mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
         mTitleBar.setMiddleText("用户反馈");
         getFeedbackList();
	}

	private void initView(View view) {
		tvcount =(TextView)view.findViewById(R.id.feedback_tv_num);
        tipsImageView = (ImageView) findViewById(R.id.feedback_empty);
        listView = (PullToRefreshListView) view
			   .findViewById(R.id.feedback_listview);
        // adapter is still null here; onSuccess creates it and sets it once data arrives.
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
	    listView.setOnRefreshListener(this);
	    Intent inten=getIntent();
	    // Count is 0 when the caller passes no extra.
	    count = inten.getIntExtra("count", 0);
	    
	    String str="已有 " + count + " 条反馈";
    	tvcount.setText(Html.fromHtml(str.replaceAll(count+"", "<font color='#0c80e8'>" + count + "</font>")));
	}

	/**
	 * 获取反馈列表信息
	 */
	private void getFeedbackList(){
		if (!isLoading) {
			isLoading = true;
			// Sends the page and pageSize current at call time, so callers must update page first.
			Object[] objs = { page, pageSize };
			KLApplication.getInstance_2().doRequest(this, "System/GetFeedbackList",
					UserWebParam.paraGetFeedbackList, objs, mWebService, mWebService);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_tv_num:
			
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
		
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("System/GetFeedbackList")) {
			Type type = new TypeToken<ResultOfFeedbackList>() {
			}.getType();
			if (null != response.getContent()) {
				RequestHelper.pharseZipResult(response, type);
				ResultOfFeedbackList result = (ResultOfFeedbackList) response.getContent();
				// Returns early, skipping the layout and progress-bar calls at the end of the
				// method.
				if (result == null) {
					ToastUtils.showMessage("抽风进来了");
					isLoading = false;
					listView.onRefreshComplete();
					return;
				}
				List<FeedbackListModel> infos = result.getData();
				if (list == null) {
					list = new ArrayList<FeedbackListModel>();
					adapter = new FeedbackListAdapter(this, list);
					listView.setAdapter(adapter);
				}
				// A refresh replaces all rows; an empty page leaves the list empty and shows the
				// no-more-data toast.
				if (isRefresh) {
					list.clear();
					if (null != infos && infos.size() > 0) {
						list.addAll(infos);
					} else {
						ToastUtils.showMessage("没有更多数据");
					}
					adapter.notifyDataSetChanged();
				} else // 加载更多
				{
					// Load-more appends rows in server page order; an empty page adds nothing and
					// leaves page at the value just requested.
					if (null != infos && infos.size() > 0) {
						list.addAll(infos);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showMessage("没有更多数据");
					}
				}
			}
	}
		// Runs for every tag and clears the guard so the next pull can request.
		isLoading = false;
	      listView.onRefreshComplete();
	      setContentLayoutVisible(true);
	      setProgressBarVisible(false);
}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		isLoading = false;
	    listView.onRefreshComplete();
		if (null != errorMsg) {
		      ToastUtils.showMessage(errorMsg);
		     }
		 setContentLayoutVisible(true);
	     setProgressBarVisible(false);
	     if (mTag.equals("System/GetFeedbackList")) {
	        	// Undoes the increment from onPullUpToRefresh so the same page is requested next
	        	// time; for example, a failed page 3 sets page back to 2, and the next pull-up
	        	// asks for 3 again.
	        	if (!isRefresh && page > 1) {
	        		page--;
	        	}
	        	// Shows the empty-state image only when nothing has loaded.
	        	if (null == list || list.size() == 0) {
	         		tipsImageView.setVisibility(View.VISIBLE);
	         	}
	        }
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulls are ignored while a request runs, so page and isRefresh can't change under
				// a pending result.
				if (!isLoading) {
					isRefresh = true;
					page = 1;
					listView.setRefreshing();
					getFeedbackList();
				}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = false;
			page++;
			listView.setRefreshing();
			getFeedbackList();
		}

	}

}
