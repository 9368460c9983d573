/*
 * Hosts two tabs in a FixedTabViewPager under a title bar, each page a new DynamicFragment whose
 * fragmentTag argument is 0 or 1. onCreateView builds the views, marks the fragment prepared, runs
 * lazyLoad and registers for ACTION_VIEW_CHAT, whose broadcast switches to the second tab. The
 * same switch happens at creation when AppMainActivity.isChatToDynamic is set.
 */
package com.android.SYEvlaTix.Extend.Dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.EvlaTix.Core.Widget.indicator.Slidebar.ColorBar;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.FixedTabViewPager;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;

public class MainDynamicFragment extends BaseFragment {

	private LinearLayout contentContainer;
	private ProgressBar progressBar;

	private TitleBar titleBar;
	private FixedTabViewPager tabViewPager;
	/**
	 * titleArray and fragmentTag are parallel: the page count comes from titleArray.length and
	 * getFragmentForPage indexes fragmentTag by the same position, so both need the same length.
	 */
	private int[] titleArray = { R.string.main_dynamic_title_info, R.string.main_dynamic_title_chat };
	private int[] fragmentTag = { 0, 1 };

	/**
	 * 标志位，标志已经初始化完成。
	 */
	private boolean isPrepared;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_main_container);

		contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		titleBar = (TitleBar)findViewById(R.id.titleBar);
		contentContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		setTitleBar();
		loadViewPager(contentContainer);
		// Set before lazyLoad so the call below passes its first check; loading then happens only
		// if the visibility flag is also true.
		isPrepared = true;
		/**
		 * 执行懒加载操作
		 */
		lazyLoad();

		registerReceiver(new String[]{AppMainActivity.ACTION_VIEW_CHAT});
		if(AppMainActivity.isChatToDynamic && tabViewPager != null){
			// Index 1 is the second tab (fragmentTag 1), the same page handleReceiver selects on
			// ACTION_VIEW_CHAT.
			tabViewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void handleReceiver(Context mContext, Intent intent) {
		super.handleReceiver(mContext, intent);
		if(intent.getAction().equals(AppMainActivity.ACTION_VIEW_CHAT)){
			if(tabViewPager != null){
				tabViewPager.setCurrentItem(1);
			}
		}
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			// 加载数据
			initData();
		}
	}

	private void initData() {
	}

	@Override
	public void findViews() {
	}

	/**
	 * 加载viewpager
	 */
	private void loadViewPager(LinearLayout layout) {
		tabViewPager = new FixedTabViewPager(mContext);

		int selectColorId = R.color.top_tab_select_color_blue;
		int unSelectColorId = R.color.top_tab_unselect_color_gray;
		int selectColor = mContext.getResources().getColor(selectColorId);
		// The indicator bar is drawn in the same selected color that setIndicatorColorId receives
		// below.
		ColorBar indicator = new ColorBar(mContext, selectColor, 8);

		tabViewPager.setScrollBar(indicator);

		tabViewPager.setIndicatorColorId(selectColorId, unSelectColorId);
		tabViewPager.setViewPager(titleArray.length, false);

		// 绑定适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
		tabViewPager.setAdapter(adapter);
		layout.addView(tabViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * fragment适配器
	 */
	private final class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = (TextView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleArray[position]);
			WindowManager wm = mContext.getWindowManager();
			// Each tab takes an equal share of the display width, e.g. 1080 px over 2 tabs gives
			// 540 px per tab.
			int width = wm.getDefaultDisplay().getWidth();
			textView.setWidth(width / getCount());
			textView.setBackgroundResource(R.drawable.bg_smartinfo_title);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A page learns which content to show only through the fragmentTag int in its
			// arguments, 0 for the first tab and 1 for the second.
			DynamicFragment fragment = new DynamicFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("fragmentTag", fragmentTag[position]);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	/**
	 * 设置标题栏
	 */
	private void setTitleBar() {
		titleBar.showBar(false, true, false);
		titleBar.setMiddleText(getResources().getString(R.string.main_dynamic_title));
	}

	/**
	 * Empty network callbacks; this fragment issues no requests.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

}
