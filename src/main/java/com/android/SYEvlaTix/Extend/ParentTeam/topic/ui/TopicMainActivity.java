/*
 * Hosts the topic tabs for one circle. It reads "type" from the launching intent, sets the title
 * to the class or grade name, and builds a fixed-tab pager whose adapter creates one TopicFragment
 * per page, passing it the type and the page position as arguments. The right title button opens
 * TopicPublishActivity with the type; the attention image opens MyTopicActivity. The network
 * callbacks are left empty.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.topic.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.EvlaTix.Core.Widget.indicator.Slidebar.ColorBar;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.FixedTabViewPager;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.User.ui.MyTopicActivity;

public class TopicMainActivity extends BaseActivity {
	private TitleBar titleBar2;

	private TopicFragment fragment;

	private LinearLayout contentContainer;

	private ImageView attentionView;

	protected static final String FRAGMENT_TAG = "fragmentTag";
	/**
	 * The length of this array sets the adapter's page count and the width of each tab.
	 */
	private int[] titleArray = new int[] { R.string.topic_new,
			R.string.topic_hot };

	/**
	 * 1 selects the class circle; any other value, including the default 0, gives the grade title.
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before initView, because the pager adapter passes this value to every fragment it
		// creates.
		type = getIntent().getIntExtra("type", 0);

		View mSuperContentView = this.loadContentView(R.layout.topic_main_layout);
		this.setContentLayoutVisible(true);
		this.setProgressBarVisible(false);
		this.setTitleBarVisible(true);
		this.showTitleBar(true, true, true);
		initView(mSuperContentView);
		titleBar2 = this.getTitleBar();
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);

		if (type == 1) {
			titleBar2.setMiddleText("我的班级");
		} else {
			titleBar2.setMiddleText("同学圈");
		}

		titleBar2.setRightBackgroundResource(R.drawable.btn_bar_release);
	}

	private void initView(View mSuperContentView) {
		contentContainer = (LinearLayout) mSuperContentView
				.findViewById(R.id.myinfo_layout_contentContainer);
		loadViewPager(contentContainer);

		attentionView = (ImageView) mSuperContentView
				.findViewById(R.id.scenery_main_iv_attention);
		// The activity handles the click itself; onClick dispatches on the view id.
		attentionView.setOnClickListener(this);

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.scenery_main_iv_attention:
			intent = new Intent();
			startKLActivity(MyTopicActivity.class, intent);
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
		Intent intent2 = new Intent();
		// Lets the publish screen know which circle the post belongs to.
		intent2.putExtra("tpfrom", type);
		startKLActivity(TopicPublishActivity.class, intent2);
	}

	private void loadViewPager(LinearLayout ll) {
		FixedTabViewPager scrollIndicatorView = new FixedTabViewPager(this);

		int colorId = R.color.top_tab_select_color_blue;
		int color = getResources().getColor(colorId);
		ColorBar slideBar = new ColorBar(this, color, 8);
		scrollIndicatorView.setScrollBar(slideBar);

		int selectColor = R.color.top_tab_select_color_blue;
		int unSelectColor = R.color.top_tab_unselect_color_gray;
		// These are color resource IDs, not resolved colors.
		scrollIndicatorView.setIndicatorColorId(selectColor, unSelectColor);

		int itemCount = 3;
		scrollIndicatorView.setViewPager(itemCount, true);// 设置itemCount
		scrollIndicatorView.setAdapter(new ViewPagerAdapter(
				getSupportFragmentManager()));

		// The pager fills the whole content container.
		ll.addView(scrollIndicatorView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private class ViewPagerAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titleArray.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused; the inflated tab_top root must be a TextView, because
			// it is cast just below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.tab_top, container,
						false);
			}

			final TextView textView = (TextView) convertView;

			textView.setText(titleArray[position]);

			// 设置合适的宽度
			WindowManager wm = ((Activity) mContext).getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Splits the screen width evenly between the tabs, e.g. a 1080-pixel screen with 2
			// titles gives 540 pixels each.
			textView.setWidth(width / getCount());

			textView.setTextColor(
					getResources().getColor(R.color.tab_top_selector));

			textView.setBackgroundColor(getResources().getColor(R.color.white));

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is made on each call, and the field keeps only the latest one. The
			// keys "type" and "fragmentTag" must match the ones TopicFragment reads in
			// setBundleData.
			fragment = new TopicFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putInt(FRAGMENT_TAG, position);
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
