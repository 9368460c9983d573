/*
 * Shows a school's notice list, loaded page by page from the "System/GetInformList" request, with
 * pull-down to reload and pull-up to load more. onCreate builds the views, reads the school id and
 * starts the first load, and a broadcast can start a reload later. Each reply reaches onSuccess or
 * onFailed, which post a message to mHandler; the list is then changed and the pull state reset on
 * the main thread. The fields isRefreshing, isRefresh and lastGetTime are shared by the pull
 * callbacks and the handler: a pull sets them, and the handler reads or clears them.
 */
package com.android.SYEvlaTix.Extend.Notice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Extend.Dynamic.ui.SystemNoticeDetailActivity;
import com.android.SYEvlaTix.Extend.Notice.Adapter.NoticeListAdapter;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.InformViewModel;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.NoticeWebParam;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.PageListResultOfInformViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeListActivity extends BaseActivity implements PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView>
{
    private TitleBar titleBar;
    private NoticeListAdapter mNoticeListAdapter;
    private PullToRefreshListView mNoticeLv;
    private ImageView mTipsImageView;
    /**
     * Page size sent with every request.
     */
    private int rows=10;
    /**
     * Set when a request starts and cleared only by the handler's shared cleanup, so a second pull
     * made while a request is in flight is ignored.
     */
    private boolean isRefreshing=false;
    /**
     * Paging cursor taken from the last non-empty page; null asks without a last-get time.
     */
    private String lastGetTime;
    private List<InformViewModel> informViewModels;
    /**
     * True for a reload (replace the list), false for load-more (append); the handler reads it
     * when the reply arrives.
     */
    private boolean isRefresh=true;
    private String schoolId;
    /**
     * Becomes true after the first request, so the full-screen progress view is shown only for the
     * initial load.
     */
    private boolean isFirst;
    private String[] actionArray=new String[]{"informlist.refresh"};
    public int[] ids=new int[]{};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	View view=loadContentView(R.layout.activity_main_noticelist);
    	setTitleBar();
    	initView(view);
    	schoolId=UserUtil.getInstance().getSchoolID();
    	getInformList();
		// After this, any broadcast whose action ends with "informlist.refresh" runs a pull-down
		// reload through handleReceiver.
		registerReceiver(actionArray);
    }
    private void getInformList()
	{
    	// Later loads rely on the pull header instead of the progress view.
    	if(!isFirst)
    	{
    		setProgressBarVisible(true);
			setContentLayoutVisible(false);
			isFirst=true;
		}
		// Order must match the parameter names in NoticeWebParam.paraGetInformList: school id,
		// page size, then cursor.
		Object[] values=new Object[]{schoolId,rows,lastGetTime};
		KLApplication.getInstance_2().doRequest(this, "System/GetInformList", NoticeWebParam.paraGetInformList, values,mWebService,mWebService);
	}
    @Override
    protected void handleReceiver(Context context, Intent intent)
    {
    	super.handleReceiver(context, intent);
    	if(intent.getAction().endsWith("informlist.refresh"))
    	{
    		onPullDownToRefresh(mNoticeLv);
    	}
    }
    private void initView(View view){  
    	informViewModels=new ArrayList<InformViewModel>();
    	mTipsImageView=(ImageView)findViewById(R.id.loadTips_imageview);
    	mNoticeLv=(PullToRefreshListView) view.findViewById(R.id.activity_main_noticelist_lv);
    	mNoticeListAdapter=new NoticeListAdapter(mContext, informViewModels);
    	mNoticeLv.setScrollingWhileRefreshingEnabled(true);
    	mNoticeLv.setMode(PullToRefreshBase.Mode.BOTH);
    	// Sets the pull, loading and release labels only for the bottom (load-more) header.
    	mNoticeLv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.main_contact_list_pull_to_load_pull_label));
    	mNoticeLv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.main_contact_list_pull_to_load_loading_label));
    	mNoticeLv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.main_contact_list_pull_to_load_release_label));
    	mNoticeLv.setOnPullEventListener(this);
    	mNoticeLv.setOnRefreshListener(this);
    	mNoticeLv.setAdapter(mNoticeListAdapter);
    	mNoticeLv.setOnItemClickListener(this);
    }
    private void setTitleBar(){
    	setTitleBarVisible(true);  
    	showTitleBar(true, true, true);
    	titleBar = getTitleBar();
    	titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
    	titleBar.setRightBackgroundResource(R.drawable.btn_bar_release);
    	// The left button finishes the activity and the right button opens NoticePublishActivity.
    	titleBar.setMiddleText("通知");
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		// Uses the clicked position minus one as the adapter index, so row position 1 opens
		// adapter item 0.
		InformViewModel informViewModel=mNoticeListAdapter.getItem(position-1);
		Intent intent=new Intent();
		intent.putExtra("id", informViewModel.getId());
		intent.putExtra("sendStatus", informViewModel.getFSendState());
		startKLActivity(SystemNoticeDetailActivity.class, intent);
	}
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		// Replies with any other tag are ignored.
		if(mTag.equals("System/GetInformList"))
		{
			Type type=new TypeToken<PageListResultOfInformViewModel>(){}.getType();
			if(response.getContent()!=null)
			{
				// Decodes the content in place into the page type, so the cast below reads the
				// parsed object.
				RequestHelper.pharseZipResult(response,type);
				PageListResultOfInformViewModel pageListResultOfInformViewModel=(PageListResultOfInformViewModel) response.getContent();
				List<InformViewModel> informlist=pageListResultOfInformViewModel.getData();
				// An empty page leaves the cursor as it was, so a later load-more asks with the
				// same time again.
				if(informlist!=null&&informlist.size()>0)
				{
					lastGetTime=pageListResultOfInformViewModel.getLastGetTime();
				}
				Message message=mHandler.obtainMessage();
				message.what=HANDLER_GET_NOTICE_LIST_SUCCESS;
				message.obj=informlist;
				mHandler.sendMessage(message);
			}
			else
			{
				// A reply without content is handled like a failure, which hides the progress view
				// and ends the pull.
				mHandler.sendEmptyMessage(HANDLER_GET_NOTICE_LIST_FAILED);
			}
		}
	}
	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		if(errorMsg!=null)
		{
			showToast(errorMsg);
		}
		// Sent even when there is no error text, because only the handler clears isRefreshing.
		Message message=mHandler.obtainMessage();
		message.what=HANDLER_GET_NOTICE_LIST_FAILED;
		mHandler.sendMessage(message);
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
		startKLActivity(NoticePublishActivity.class, new Intent());
	}
	@Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        default:
            break;
        }
    }
    
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if(!isRefreshing)
		{
			isRefreshing=true;
			isRefresh=true;
			LogUtil.d("下拉刷新");
			// Dropping the cursor makes the reload ask without a last-get time.
			lastGetTime=null;
			getInformList();
			// Called after the request is sent, only to show the refreshing header.
			mNoticeLv.setRefreshing();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if(!isRefreshing)
		{
			isRefreshing=true;
			LogUtil.d("上拉加载");
			// Keeps lastGetTime, so the request continues from the last page received.
			isRefresh=false;
			getInformList();
			mNoticeLv.setRefreshing();
		}
	}
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
	{
		// The label shows the time of the current pull, formatted with the pattern from resources.
		if(state.equals(PullToRefreshBase.State.PULL_TO_REFRESH))
        {
            SimpleDateFormat dateFormat=new SimpleDateFormat(getString(R.string.main_contact_list_month_day_hour_mm));
            String date=dateFormat.format(new Date());
            String last_update_time=getString(R.string.main_contact_list_pull_last_update_time_label);
            String dateStr=last_update_time+date;
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(dateStr);
        }
	}
	private static final int HANDLER_GET_NOTICE_LIST_SUCCESS=1;
	private static final int HANDLER_GET_NOTICE_LIST_FAILED=2;
	/**
	 * Bound to the main looper so that the views and the list are changed on the UI thread.
	 */
	private Handler mHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case HANDLER_GET_NOTICE_LIST_SUCCESS:
				List<InformViewModel> informlist=(List<InformViewModel>) msg.obj;
				if(informlist!=null&&informlist.size()>0)
				{
					mTipsImageView.setVisibility(View.GONE);
					mNoticeLv.setVisibility(View.VISIBLE);	
					LogUtil.i("informlist", JsonUtil.toJson(informlist));
					if(isRefresh)
					{
						// On a reload the page replaces the whole list; a load-more appends it to
						// the rows already shown.
						informViewModels.clear();
						informViewModels.addAll(informlist);	
					}else
					{
						informViewModels.addAll(informlist);
					}
					mNoticeListAdapter.notifyDataSetChanged();
				}else
				{
					// An empty load-more keeps the rows and changes the bottom label; an empty
					// reload hides the list and shows the tips image.
					if(!isRefresh)
					{
						showToast("没有更多数据");
						mNoticeLv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.main_contact_list_pull_to_load_nodata_label));
					}else
					{
						mTipsImageView.setVisibility(View.VISIBLE);
						mNoticeLv.setVisibility(View.GONE);
					}
				}
			// The success case has no break and falls through to here, so both outcomes end with
			// the same cleanup.
			case HANDLER_GET_NOTICE_LIST_FAILED:
				setProgressBarVisible(false);
	    		setContentLayoutVisible(true);
				isRefreshing=false;
				mNoticeLv.onRefreshComplete();
				break;

			default:
				break;
			}	
		}
	};

	     
}
