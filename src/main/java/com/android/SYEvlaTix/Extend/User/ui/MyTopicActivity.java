/*
 * Shows the user's topics in a three-tab pager, with one MyTopicFragment page for each entry in
 * titleArray. onCreate inflates the layout, builds the pager into the content container through
 * initView and loadViewPager, and then sets up the title bar with back and release buttons. The
 * adapter gives each new fragment an int argument under FRAGMENT_TAG, and the fragment reads it to
 * choose which list it loads. The left button closes the screen and the right button opens
 * TopicPublishActivity.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.app.Activity;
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
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.EvlaTix.Core.Widget.indicator.Slidebar.ColorBar;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.FixedTabViewPager;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicPublishActivity;

public class MyTopicActivity extends BaseActivity {

	private TitleBar titleBar2;
	private LinearLayout contentContainer;
	
	/**
	 * Tab titles; the length of this array sets the tab count and each tab's width, and its last
	 * index marks the comment page.
	 */
	private int[] titleArray = {R.string.myinfo_original, R.string.myinfo_like, R.string.myinfo_comment};//原创、收藏、评论
	/**
	 * Written by getFragmentForPage each time a page is created, so it holds only the most
	 * recently created page's value.
	 */
	private int type = 0;//0表示原创，1表示收藏，2表示评论
	private int status;
	private MyTopicFragment fragment;
	/**
	 * Key for the page value in the fragment's arguments; MyTopicFragment reads an identical
	 * string constant.
	 */
	protected static final String FRAGMENT_TAG="fragmentTag";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.myinfo_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, true);
		initView(view);
		
		titleBar2 = getTitleBar();
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar2.setMiddleText("我的话题");
		// The right button's taps arrive in onRightClick, the left button's in onLeftClick.
		titleBar2.setRightBackgroundResource(R.drawable.btn_bar_release);
	}
	
	private void initView(View view) {
		contentContainer = ((LinearLayout) findViewById(R.id.myinfo_layout_contentContainer));
		loadViewPager(contentContainer);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {		
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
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
		Intent intent = new Intent();
		// The publish screen receives the extra tpfrom with the value 2.
		intent.putExtra("tpfrom", 2);
		startKLActivity(TopicPublishActivity.class, intent);
	}
	
	/**
	 * Builds a fixed tab pager with a colour bar in the selected colour under the active tab and
	 * selected/unselected text colours. It attaches the fragment adapter through the support
	 * fragment manager and adds the pager to fill the container.
	 */
	private void loadViewPager(LinearLayout container) {
		FixedTabViewPager tabViewPager = new FixedTabViewPager(this);
		int selectColorId = R.color.top_tab_select_color_blue;
		int unSelectColorId = R.color.top_tab_unselect_color_gray;
		int selectColor = getResources().getColor(selectColorId);
		ColorBar scrollBar = new ColorBar(this, selectColor, 8);
		tabViewPager.setScrollBar(scrollBar);
		tabViewPager.setIndicatorColorId(selectColorId, unSelectColorId);
		tabViewPager.setViewPager(3, true);
		tabViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(tabViewPager, params);
	}
	
	private class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// Three tabs, one per title.
			return titleArray.length;
		}
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused; a new one is inflated from tab_top only when none is
			// passed in.
			if(convertView == null) {
				convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		                .inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView)convertView;
			textView.setText(titleArray[position]);
			final WindowManager wm = ((Activity) mContext).getWindowManager();
	        final int width = wm.getDefaultDisplay().getWidth();
	        // Each tab gets an equal share of the screen width; a 1080-pixel-wide display gives
	        // 1080 / 3 = 360 pixels per tab.
	        textView.setWidth(width / getCount());
	        textView.setTextColor(getResources().getColor(R.color.tab_top_selector));
	        textView.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;	
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built on each call. The last position is forced to 2 and the
			// others pass their own index, so positions 0, 1 and 2 give the arguments 0, 1 and 2.
			fragment = new MyTopicFragment();
			if(position==titleArray.length-1){
				type = 2;
			}else{
				type = position;
			}
			Bundle bundle=new Bundle();
			bundle.putInt(FRAGMENT_TAG, type);
			fragment.setArguments(bundle);
			return fragment;
		}
		
	}

}
