/*
 * Hosts a tabbed pager of info lists whose tabs depend on the user's fType value: 1 gives two tabs
 * (like, comment), and any other value gives three (like, original, comment). onCreate fills
 * titleArray before building the views because the pager adapter reads that array for the tab
 * count, the labels and the tab widths. Each page is a new MyinfoFragment that gets a type number
 * in its arguments under FRAGMENT_TAG.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.app.Activity;
import android.content.Context;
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
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

public class MyInfoActivity extends BaseActivity{
	private LinearLayout contentContainer;//主内容区域(容纳tab选项栏和viewPager)容器
	private TitleBar titleBar2;
	private int status;//教师分享资讯的入口状态值，0:有原创和评论，1：只有评论入口
	private int[] titleArray;
	/**
	 * type and fragment are overwritten on each getFragmentForPage call and hold the values for
	 * the page created last.
	 */
	private int type = 0;
	private MyinfoFragment fragment;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		status = UserUtil.getInstance().getFType();// fType一个映射字段,0:没有限制,1：我的评论...
		if(status==1){
			titleArray = new int[]{R.string.myinfo_like, R.string.myinfo_comment};
		}else{
			titleArray = new int[]{R.string.myinfo_like, R.string.myinfo_original,R.string.myinfo_comment};
		}
		// Content and progress visibility are set straight away, since no request is made and
		// nothing later would switch them.
		View contentView = loadContentView(R.layout.myinfo_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		initView(contentView);
		titleBar2 = getTitleBar();
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);
	    titleBar2.setMiddleText("我的资讯");
	}
	
	private void initView(View mainView){
		contentContainer = (LinearLayout) findViewById(R.id.myinfo_layout_contentContainer);
		//加载viewPager区域
		loadViewPager(contentContainer);
	}
	
	private void loadViewPager(LinearLayout container){
		//添加ViewPager
		FixedTabViewPager viewpager = new FixedTabViewPager(this);
		int select_color = R.color.top_tab_select_color_blue;
		int un_select_color=R.color.top_tab_unselect_color_gray;
		@SuppressWarnings("deprecation")
		ColorBar scrollBar = new ColorBar(this,getResources().getColor(select_color) , 8);
		viewpager.setScrollBar(scrollBar);
		viewpager.setIndicatorColorId(select_color,un_select_color);
		viewpager.setViewPager(3, true);
		viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(viewpager, lp);
	}
	
	/**
	 * No request is started in this activity, so the result callbacks have nothing to handle.
	 */
	@Override
	public void onSuccess(String method, MciResult result) {
		
	}

	@Override
	public void onFailed(String method, String msg) {
		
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
	
	/**
	 * This is the key of the type value stored in each page's argument Bundle.
	 */
	protected static final String FRAGMENT_TAG = "fragmentTag";
	
	private class ViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}
		
		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// Inflates tab_top only when no view is passed in for reuse; the inflated root is cast
			// to a TextView, so it must be one.
			if (convertView == null) {
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(titleArray[position]);
			// Each tab gets an equal share of the screen width: on a 1080-pixel screen, three tabs
			// are 360 pixels each and two tabs are 540.
			WindowManager windowManager = ((Activity) mContext).getWindowManager();
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			textView.setWidth(screenWidth / getCount());
			textView.setTextColor(getResources().getColor(
					R.color.tab_top_selector));
			textView.setBackgroundColor(getResources().getColor(
					R.color.white));
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			fragment = new MyinfoFragment();
			// The last tab always gets type 2 whatever the tab count, so the comment tab keeps the
			// same type in both layouts. With two tabs, positions 0 and 1 map to 0 and 2; with
			// three tabs, positions 0, 1 and 2 map to 0, 1 and 2.
			if (position==titleArray.length-1) {
				type = 2;
			}else{
				type = position;
			}
			Bundle b = new Bundle();
			b.putInt(FRAGMENT_TAG, type);
			fragment.setArguments(b);
			return fragment;
		}
	}
}
