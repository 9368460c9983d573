/*
 * Couples an Indicator with a ViewPager in both directions. The constructor installs a tab-tap
 * listener that switches the pager without animation, and a page-change listener that forwards
 * page selection and scroll progress to the indicator. setAdapter hands the two halves of one
 * IndicatorPagerAdapter to the indicator and the pager, and notifyDataSetChanged refreshes both
 * through that adapter. IndicatorFragmentPagerAdapter builds both halves from one set of abstract
 * methods, so the tab count and the page count agree.
 */
package com.EvlaTix.Core.Widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把标签指示器和 ViewPager 绑在一起：点击标签切换页面，滑动页面切换标签
 */
public class IndicatorViewPager {
	private final Indicator indicatorView;
	private final ViewPager viewPager;
	private IndicatorPagerAdapter indicatorPagerAdapter;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				// Switches without animation; the pager's onPageSelected then calls back into the
				// indicator, which already points at this tab.
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		// setOnPageChangeListener keeps a single listener, so any listener set earlier on the
		// pager is replaced.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position, true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		this.indicatorPagerAdapter = adapter;
		// The adapter's getters are called directly, so a null adapter throws here.
		indicatorView.setAdapter(adapter.getIndicatorAdapter());
		viewPager.setAdapter(adapter.getPagerAdapter());
	}

	public void setCurrentItem(int item, boolean anim) {
		// Setting both keeps the indicator in step even when the pager is already on that item and
		// fires no onPageSelected.
		viewPager.setCurrentItem(item, anim);
		indicatorView.setCurrentItem(item, anim);
	}

	/**
	 * 重新生成标签视图并刷新页面
	 */
	public void notifyDataSetChanged() {
		// Does nothing until setAdapter has been called.
		if (indicatorPagerAdapter != null) {
			indicatorPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 同时给出标签适配器和页面适配器
	 */
	public interface IndicatorPagerAdapter {
		Indicator.IndicatorAdapter getIndicatorAdapter();

		PagerAdapter getPagerAdapter();

		void notifyDataSetChanged();
	}

	/**
	 * 每页一个 Fragment 的适配器：子类给出页数、标签视图和每页的 Fragment
	 */
	public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
		private final FragmentPagerAdapter pagerAdapter;
		private final Indicator.IndicatorAdapter indicatorAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			// Both halves read the outer getCount, so the page count and the tab count stay equal.
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
			indicatorAdapter = new Indicator.IndicatorAdapter() {
				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return getViewForTab(position, convertView, parent);
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		@Override
		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public void notifyDataSetChanged() {
			// The indicator tabs are rebuilt first, then the pager is told to refresh its pages.
			indicatorAdapter.notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
		}
	}
}
