/*
 * Shows the service query screen and fills it from one server request. onCreate sets up the title
 * bar, then initView wires an empty list into the adapter and the pull-to-refresh list and sends a
 * request with no parameters. The reply comes back through onSuccess, which parses it into
 * ResultOfServiceQuery and refills the shared list in place so the adapter redraws. isLoading
 * keeps a second request from going out while one is pending; it is set before the request and
 * cleared in onSuccess.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean.ResultOfServiceQuery;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.LocalBean.ServiceQueryInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.adapter.ServiceQueryListAdapter;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceQueryActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private List<ServiceQueryInfo> list;
	private ServiceQueryListAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Serves both as the request path and as the tag that onSuccess matches.
	 */
	private final String GET_SERVICEQUERY_LIST = "System/GetServiceQueryList";

	/**
	 * Empty name array, paired with the zero-length value array built in getServiceQueryList.
	 */
	private final String paragetServiceQueryList[] = new String[] {};

	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = loadContentView(R.layout.servicequery_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		initView(v);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("服务查询");

	}

	private void initView(View v) {
		list = new ArrayList<ServiceQueryInfo>();
		adapter = new ServiceQueryListAdapter(this, list);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.servicequery_listview);
		listView.setAdapter(adapter);
		// Pulling is turned off, so the refresh callbacks below are not started by a pull gesture
		// in this mode.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(this);
		// Called only after the adapter is set, so the reply always has a list and an adapter to
		// fill.
		getServiceQueryList();
	}

	private void getServiceQueryList() {

		// A call made while a request is pending does nothing; it does not queue a second one.
		if (!isLoading) {
			isLoading = true;
			Object paravalues[] = new Object[0];
			KLApplication.getInstance_2().doRequest(this,
					GET_SERVICEQUERY_LIST, paragetServiceQueryList,
					paravalues, mWebService, mWebService);
		}

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals(GET_SERVICEQUERY_LIST)) {
			Type type = new TypeToken<ResultOfServiceQuery>() {
			}.getType();
			if (response.getContent() != null) {
				// The cast on the next line relies on this call leaving the parsed
				// ResultOfServiceQuery as the response content.
				RequestHelper.pharseZipResult(response, type);
				ResultOfServiceQuery mResultOfServiceQuery = (ResultOfServiceQuery) response
						.getContent();
				List<ServiceQueryInfo> mlist = mResultOfServiceQuery.getData();
				// Clears and refills the same list rather than assigning a new one, because the
				// adapter holds this exact reference.
				list.clear();
				list.addAll(mlist);
				adapter.notifyDataSetChanged();
			}
			// Cleared for this tag even when the content was null, so a later refresh can send
			// again.
			isLoading = false;
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoading) {
			getServiceQueryList();
			// The refresh indicator is shown only after the request has been sent.
			listView.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up loads nothing: the indicator is shown and cleared at once.
		listView.setRefreshing();
		listView.onRefreshComplete();
	}

	@Override
	public void onLeftClick() {
		// The left title bar button closes the screen.
		finish();

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}
}
