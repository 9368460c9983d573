/*
 * Shows a paged list of orders from the SyncClassroom/GetMyOrders request, ten rows per page,
 * filtered by type (0 for all, 1 for unpaid). Pull-down, the right title button and a local
 * "myorders.refresh" broadcast all reload from page 1 through onPullDownToRefresh, while pull-up
 * appends the next page. The isLoading flag lets only one request run at a time, and isRefresh
 * tells onSuccess whether to replace or append. After a short page, isHasData turns false and the
 * list drops to pull-down mode, so no further pages are requested until a refresh sets both
 * directions again.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.PullToRefreshSwipeListView;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Extend.User.Adapter.MyOrdersListViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.OrderInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.ResultOfOrder;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrdersActivity extends BaseActivity implements 
													PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>{
	private PullToRefreshSwipeListView listView;
	private ImageView emptyView;
	private MyOrdersListViewAdapter adapter;
	private List<OrderInfo> list;
	private int page = 1;//我的订单页号
	private int rows = 10;
	private TitleBar titleBar2;
	
	private boolean isAll = true;//是否全部
	private boolean isLoading = false;//是否正在加载中
	private boolean isRefresh = true;//是否是下拉刷新
	private boolean isHasData = true;//是否有更多数据
	private int type = 0;//0:所有订单，1：未支付
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View v = loadContentView(R.layout.myorders_layout);
		setTitleBarVisible(true);
		showTitleBar(true, true, true);
		initView(v);
		titleBar2 = getTitleBar();
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar2.setMiddleText("我的订单");
		titleBar2.setRightText("全部");
		titleBar2.setRightTextSize(16.0f);
		// The right button gets 10 dp of padding on the left and right and half that on the top
		// and bottom, converted to pixels so it scales with screen density.
		int margin = DensityUtil.fromDPToPix(mContext, 10);
		titleBar2.setRightPadding(margin, margin / 2, margin, margin / 2);
		titleBar2.setRightMargin(margin, margin);
		titleBar2.setRightBackgroundResource(R.drawable.textview_style);
		getMyOrders();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("myorders.refresh");
		// Because the receiver is registered with LocalBroadcastManager, only broadcasts sent
		// through that manager reach it, and onDestroy must unregister through the same manager.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				mBroadcastReceiver);
	}

	private void initView(View v) {
		list = new ArrayList<OrderInfo>();
		adapter = new MyOrdersListViewAdapter(mContext, list, new Handler());

		listView = (PullToRefreshSwipeListView) v.findViewById(R.id.myorders_listview);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		
		emptyView = (ImageView) v.findViewById(R.id.myinfo_list_imageview);
		listView.setEmptyView(emptyView);
	}
	
	private void getMyOrders(){
		// Uses the same single-request guard as in the pull handlers; type, page and rows are sent
		// in that order alongside the names in UserWebParam.paraGetMyOrders.
		if(!isLoading){
			isLoading = true;
			Object[] para = {type, page, rows};
			KLApplication.getInstance_2().doRequest(this, 
					"SyncClassroom/GetMyOrders", 
					UserWebParam.paraGetMyOrders, 
					para, mWebService, mWebService);
		}
	}
	
    @Override
	public void onSuccess(String method, MciResult result) {
    	if(method.equals("SyncClassroom/GetMyOrders")) {
    		Type Ctype = new TypeToken<ResultOfOrder>(){}.getType();
			if(result.getContent()!=null){
				RequestHelper.pharseZipResult(result, Ctype);
				ResultOfOrder vResults= (ResultOfOrder) result.getContent();
				List<OrderInfo> vlist=vResults.getData();
				if(isRefresh){
					list.clear();
					if(vlist!=null&&vlist.size()>0){
						list.addAll(vlist);
						// A page shorter than rows means no more data. With rows at 10, a page of
						// 7 orders sets isHasData to false, while exactly 10 keeps it true, so one
						// more pull-up may return an empty page.
						if(vlist.size()<rows){
							isHasData = false;
						}else{
							isHasData = true;
						}
					}else{
						isHasData = false;
					}
					adapter.notifyDataSetChanged();
				}else{
					if(vlist!=null&&vlist.size()>0){
						list.addAll(vlist);
						adapter.notifyDataSetChanged();
						if(vlist.size()<rows){
							isHasData = false;
						}else{
							isHasData = true;
						}
					}else{
						showToast("没有更多数据");
						isHasData = false;
					}
				}
			}else{
				// With null content, isHasData keeps its previous value.
				showToast("返回成功，没有数据");
			}
			
			isLoading = false;
			onLoad();
			// Turning off pull-up here stops further load-more requests until a pull handler sets
			// BOTH again.
			if(!isHasData){//如果没有更多数据可刷新
				listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
    	}
	}

	@Override
	public void onFailed(String method, String errorMsg) {
		// Rolls back the page increment of a failed pull-up so the next pull-up asks for the same
		// page. No toast is shown, and the list mode stays as it was.
		if(!isRefresh && page > 1){
			page--;
		}
		isLoading = false;
		onLoad();
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<SwipeMenuListView> refreshView) {
		if(!isLoading){
			isRefresh = true;
			page = 1;
			getMyOrders();
			listView.setRefreshing();
			// Pull-up is re-enabled at the start of every refresh because the filter or data may
			// have changed; onSuccess turns it off again if the new first page is short.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String label = getResources().getString(R.string.xlistview_header_last_time)+format.format(date);
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<SwipeMenuListView> refreshView) {
		if(!isLoading){
			isRefresh = false;
			page++;
			getMyOrders();
			listView.setRefreshing();
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	private void onLoad() {
		listView.onRefreshComplete();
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
		// Each tap made while no load is running flips the filter and reloads from page 1. The
		// button label names the filter now in use.
		if(isLoading){
			return;
		}
		if(isAll){
			titleBar2.setRightText("未支付");
			isAll = false;
			type = 1;
			onPullDownToRefresh(listView);
		}else {
			titleBar2.setRightText("全部");
			isAll = true;
			type = 0;
			onPullDownToRefresh(listView);
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("myorders.refresh")) {
				onPullDownToRefresh(listView);
			}
		}
	};
	
	@SuppressWarnings("unused")
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
