/*
 * Fragment base that fixes the order of view creation. The framework's onCreateView stores the
 * inflater and container, calls the subclass's onCreateView(Bundle), where setContentView inflates
 * the layout, then calls findViews and returns that layout. On attach it creates a WebService
 * bound to the host activity. It tracks whether the page is visible to the user and calls lazyLoad
 * on each switch to visible. In-app local broadcasts for registered actions go to handleReceiver
 * until the fragment is destroyed.
 */
package com.android.SYEvlaTix.Base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.SYEvlaTix.Base.Net.WebService.WebService;
import com.android.SYEvlaTix.Core.Utils.LogUtil;

/**
 * Fragment基类：子类在 onCreateView(Bundle) 中 setContentView，随后基类调用 findViews；
 * 页面对用户可见时（isVisible）调用 lazyLoad 懒加载数据。
 */
public abstract class BaseFragment extends Fragment implements WebService.NetListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected Activity mContext;
	protected WebService mWebService;
	protected LayoutInflater inflater;
	/** 页面当前是否对用户可见 */
	protected boolean isVisible;

	private ViewGroup container;
	private View contentView;
	private InternalReceiver internalReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mWebService = new WebService(mContext, this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		// Seeds isVisible from the current hint, since setUserVisibleHint can run before the view
		// is created.
		isVisible = getUserVisibleHint();
		onCreateView(savedInstanceState);
		findViews();
		// Returns null if the subclass never called setContentView.
		return contentView;
	}

	/**
	 * 子类在这里调用 setContentView 设置布局
	 */
	protected void onCreateView(Bundle savedInstanceState) {
	}

	protected void setContentView(int layoutResID) {
		// Inflates without attaching, because the framework adds the returned view to the
		// container itself.
		contentView = inflater.inflate(layoutResID, container, false);
	}

	public View findViewById(int id) {
		if (contentView == null) {
			return null;
		}
		return contentView.findViewById(id);
	}

	/**
	 * 查找控件，在 onCreateView(Bundle) 之后调用
	 */
	public abstract void findViews();

	/**
	 * 懒加载：页面可见、控件准备好时加载数据
	 */
	protected abstract void lazyLoad();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// lazyLoad runs on every switch to visible, and this can happen before onCreateView.
		// Implementations must therefore cope with views not yet found and with repeated calls.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * 注册应用内广播，收到时调用 handleReceiver；再次调用时以新的动作列表替换
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray == null) {
			return;
		}
		IntentFilter intentfilter = new IntentFilter();
		for (String action : actionArray) {
			intentfilter.addAction(action);
		}
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
		// Uses a single receiver. A second call unregisters it first, so the new filter replaces
		// the old actions instead of adding a second registration.
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		} else {
			manager.unregisterReceiver(internalReceiver);
		}
		manager.registerReceiver(internalReceiver, intentfilter);
	}

	protected void handleReceiver(Context context, Intent intent) {
	}

	@Override
	public void onDestroy() {
		if (internalReceiver != null) {
			// A failed unregister is only logged, so destruction still completes and the field is
			// still cleared.
			try {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(internalReceiver);
			} catch (Exception e) {
				LogUtil.e("unregisterReceiver exception");
			}
			internalReceiver = null;
		}
		super.onDestroy();
	}

	protected void startKLActivity(Class<? extends Activity> cls, Intent intent) {
		intent.setClass(mContext, cls);
		startActivity(intent);
	}

	/**
	 * 页面内嵌 Fragment（如 Tab 页）用的 FragmentManager。所用的 support 库没有子 FragmentManager，
	 * 这里用所在 Activity 的 FragmentManager。
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 内部的广播，用在同个应用程序内部通讯
	 */
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cxt, Intent it) {
			// Intents without an action are dropped before they reach handleReceiver.
			if (it != null && it.getAction() != null) {
				handleReceiver(cxt, it);
			}
		}
	}
}
