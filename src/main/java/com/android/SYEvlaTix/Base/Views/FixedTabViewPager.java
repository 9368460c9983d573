/*
 * Wraps a ViewPager and a FixedIndicatorView of tabs, both inflated from one layout, as a single
 * view. setAdapter is the call that binds the two: it builds an IndicatorViewPager over them and
 * hands it the adapter, so pages and tabs only stay in step after it has run. The other setters
 * act on one child only. They style the tabs, set page caching and scrolling, or listen for tab
 * selection.
 */
package com.android.SYEvlaTix.Base.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.EvlaTix.Core.Widget.indicator.FixedIndicatorView;
import com.EvlaTix.Core.Widget.indicator.Indicator;
import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.EvlaTix.Core.Widget.indicator.Slidebar.ColorBar;
import com.EvlaTix.Core.Widget.indicator.Transition.OnTransitionTextListener;
import com.android.EvlaTix.jzh.R;

/**
 * 带固定标签指示器的 ViewPager
 */
public class FixedTabViewPager extends LinearLayout {
	private Context mContext;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;

	public FixedTabViewPager(Context context) {
		super(context);
		initView(context);
	}

	public FixedTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public FixedTabViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as its parent, so its children are attached here
		// directly and both lookups below search them.
		View convertView = inflate.inflate(R.layout.indicatorview_fixedviewpager, this);
		viewPager = (ViewPager) convertView.findViewById(R.id.tab_viewPager);
		indicator = (FixedIndicatorView) convertView.findViewById(R.id.tab_indicator);
	}

	/**
	 * Moves both the tab indicator and the pager to the same index, so the highlighted tab matches
	 * the page shown.
	 */
	public void setCurrentItem(int position) {
		if (indicator != null) {
			indicator.setCurrentItem(position);
			viewPager.setCurrentItem(position);
		}
	}

	public void setScrollBar(ColorBar colorBar) {
		indicator.setScrollBar(colorBar);
	}

	/**
	 * 设置Title 颜色渐变效果
	 *
	 * @param userSelectId
	 *            选中字体颜色
	 * @param userUnSelectId
	 *            未选中字体颜色
	 */
	public void setIndicatorColorId(int userSelectId, int userUnSelectId) {
		// Colour resource ids, not colour values, are passed; the listener resolves them through
		// the stored context.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, userSelectId, userUnSelectId));
	}

	/**
	 * cacheLimit sets how many pages on each side of the current one the pager keeps built;
	 * isEnableScroll is passed to setCanScroll.
	 */
	public void setViewPager(int cacheLimit, boolean isEnableScroll) {
		viewPager.setOffscreenPageLimit(cacheLimit);
		viewPager.setCanScroll(isEnableScroll);
	}

	public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
		// A new IndicatorViewPager is built on each call, replacing any earlier one.
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(adapter);
	}

	/**
	 * 监听页面改变
	 */
	public void setOnPagerChangeListener(Indicator.OnItemSelectedListener listener) {
		indicator.setOnItemSelectListener(listener);
	}

}
