/*
 * Feeds a ViewPager from a fixed list of pre-built page views. instantiateItem attaches a list
 * entry and returns it as the page key, isViewFromObject matches the two by identity, and
 * destroyItem detaches the view again, so the same View objects are reused for the adapter's whole
 * life.
 */
package com.android.SYEvlaTix.Extend.Main.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页就是列表中已建好的 View，页对象即该 View 本身。
 */
public class SplashViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> list;

	public SplashViewPagerAdapter(Context context, List<View> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// 页面被重新创建时先从原来的父容器移除，否则 addView 会抛出异常
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list and is attached again when the page is
		// re-created.
		container.removeView((View) object);
	}
}
