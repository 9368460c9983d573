/*
 * Shows a paged VIP product list that can be refreshed by pulling down and extended by pulling up,
 * and turns a tapped item into an order. onCreate builds the list and asks for page 1. Both pull
 * handlers set page and isRefresh, then call getVipProductList, which isLoading guards. Replies
 * come back through onSuccess and onFailed, keyed by the request path. The adapter sends mHandler
 * a message with the tapped position; the handler keeps that item in info and posts an order, and
 * the order reply uses info to open the order screen.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomGetOrderActivity;
import com.android.SYEvlaTix.Extend.User.Adapter.VIPListViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfVip;
import com.android.SYEvlaTix.Extend.User.LocalBean.VipInfo;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VipActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private VIPListViewAdapter adapter;
	private List<VipInfo> list;

	private ImageView emptyView;

	/**
	 * One-based page number. Pull-up raises it before the request, and onFailed lowers it again if
	 * that load fails, so it stays at the last page that loaded.
	 */
	private int page = 1;
	/**
	 * Page size. A reply shorter than this ends paging: for example, 7 items for 10 rows sets
	 * isHasData to false.
	 */
	private int rows = 10;

	/**
	 * True means the next list reply replaces the list; false means the reply is appended to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Set in getVipProductList and cleared in onSuccess or onFailed, so only one list request runs
	 * at a time.
	 */
	private boolean isLoading = false;
	/**
	 * When false, the list drops to pull-down mode only, which turns off load-more until the next
	 * pull-down refresh.
	 */
	private boolean isHasData = true;

	/**
	 * Item chosen for the current order. It is kept here so the PostOrder reply can fill the
	 * extras for the order screen.
	 */
	private VipInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = this.loadContentView(R.layout.vip_activity_layout);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);

		initView(view);

		TitleBar title = this.getTitleBar();
		title.setLeftBackgroundResource(R.drawable.btn_bar_back);
		title.setMiddleText("VIP");

		getVipProductList();
	}

	private void initView(View view) {

		list = new ArrayList<VipInfo>();
		// The adapter gets mHandler so a row can send message 0 with its position in arg1.
		adapter = new VIPListViewAdapter(this, list, mHandler);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.vip_main_listview);

		listView.setAdapter(adapter);
		// BOTH enables pull-down refresh and pull-up load-more.
		listView.setMode(Mode.BOTH);

		listView.setOnRefreshListener(this);

		emptyView = (ImageView) view.findViewById(R.id.myinfo_list_imageview);
		listView.setEmptyView(emptyView);
	}

	/**
	 * 获取vip商品列表
	 */
	private void getVipProductList() {
		if (!isLoading) {
			isLoading = true;

			// Order must match the parameter names in UserWebParam.paraGetVipProductList: page,
			// then rows.
			Object[] values = { page, rows };
			KLApplication.getInstance().doRequest(this,
					"System/GetVipProductList",
					UserWebParam.paraGetVipProductList, values, mWebService,
					mWebService);
		}

	}

	/**
	 * 生成订单
	 */
	private void postOrder(VipInfo info) {
		int FCount = 1;// 商品数量
		int FFrom = 0;
		int FType = 1;
		// Order must match SynClassroomWebParam.paraPostOrder.
		Object[] values = { info.getFVPID(), info.getFName(), FCount,
				info.getFCurrentPrice(), FFrom, FType };
		KLApplication.getInstance().doRequest(this,
				"Payment/PostOrder",
				SynClassroomWebParam.paraPostOrder, values, mWebService,
				mWebService);

	}

	@Override
	public void onSuccess(String mTag, MciResult result) {

		if (mTag.equals("System/GetVipProductList")) {
			Type zipType = new TypeToken<PageListResultOfVip>() {
			}.getType();
			// With null content the list is left as it is, but the loading state below is still
			// cleared.
			if (result.getContent() != null) {
				// 解压过程
				RequestHelper.pharseZipResult(result, zipType);

				// The cast relies on pharseZipResult having replaced the content with a
				// PageListResultOfVip.
				PageListResultOfVip mResult = (PageListResultOfVip) result
						.getContent();
				List<VipInfo> dataList = mResult.getData();

				if (isRefresh) {
					// The list is cleared even when the reply is empty, so the empty image view
					// shows.
					list.clear();
					if (dataList != null && dataList.size() > 0) {
						list.addAll(dataList);
						if (dataList.size() < rows) {
							isHasData = false;
						} else {
							isHasData = true;
						}
					} else {
						isHasData = false;
					}

					adapter.notifyDataSetChanged();
				} else {
					if (dataList != null && dataList.size() > 0) {
						list.addAll(dataList);
						adapter.notifyDataSetChanged();
						if (dataList.size() < rows) {
							isHasData = false;
						} else {
							isHasData = true;
						}

					} else {
						// An empty load-more reply stops paging and tells the user there is no
						// more data.
						showToast("没有更多数据");
						isHasData = false;
					}
				}
			}
			isLoading = false;
			listView.onRefreshComplete();
			// Once paging ends, pull-up is turned off; onPullDownToRefresh sets BOTH again.
			if (!isHasData) {
				listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}

			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		}
		if (mTag.equals("Payment/PostOrder")) {
			Type zipType = new TypeToken<String>() {
			}.getType();
			if (result.getContent() != null) {
				// 解压过程
				RequestHelper.pharseZipResult(result, zipType);

				String number = (String) result.getContent();
				Intent intent = new Intent();
				// Reads the info field set by mHandler, so a second tap before this reply arrives
				// changes what is shown.
				intent.putExtra("title", info.getFName());
				intent.putExtra("img", info.getFPicture());
				intent.putExtra("number", number);
				intent.putExtra("price", info.getFCurrentPrice());
				// Matches the FType value sent in postOrder.
				intent.putExtra("FType", 1);

				startKLActivity(ParentSynClassroomGetOrderActivity.class, intent);
			} else {
				showToast("订单生产失败失败");
			}
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// Runs for every failed tag, so the refresh indicator stops even when the order fails.
		isLoading = false;
		listView.onRefreshComplete();
		if (error != null) {
			showToast(error);
		}

		if (mTag.equals("System/GetVipProductList")) {
			// Only load-more undoes its page increment; a refresh already reset page to 1.
			if (!isRefresh) {
				page--;
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				int position = msg.arg1;// 当前位置
				// arg1 indexes the same list the adapter displays.
				info = list.get(position);

				postOrder(info);

				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = true;
			// A refresh always starts again from page 1.
			page = 1;
			getVipProductList();

			// Shows the header spinner; onRefreshComplete in the callbacks hides it.
			listView.setRefreshing();
			listView.setMode(Mode.BOTH);
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Stamps the header with the refresh time, to the minute.
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					getResources().getString(
							R.string.xlistview_header_last_time)
							+ sdf.format(d));
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			isRefresh = false;
			// Raised before the request; onFailed lowers it if the load fails.
			page++;
			getVipProductList();
			listView.setRefreshing();
			listView.setMode(Mode.BOTH);
		}
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

}
