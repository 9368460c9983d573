/*
 * Contract between a tab strip and a page container. An implementer builds tab views from an
 * IndicatorAdapter and reports taps through OnItemSelectedListener. It receives pager scroll
 * progress through onPageScrolled, which moves its ScrollBar and feeds per-tab selection
 * percentages to OnTransitionListener. IndicatorAdapter carries its own DataSetObservable, so
 * notifyDataSetChanged reaches each indicator registered on it.
 */
package com.EvlaTix.Core.Widget.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.EvlaTix.Core.Widget.indicator.Slidebar.ScrollBar;

/**
 * 标签指示器：由适配器提供每个标签的视图，记录当前选中的标签
 */
public interface Indicator {

	/**
	 * 设置标签适配器，标签随适配器的数据刷新
	 */
	void setAdapter(IndicatorAdapter adapter);

	/**
	 * 点击标签选中它时回调
	 */
	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setCurrentItem(int item);

	void setCurrentItem(int item, boolean anim);

	int getCurrentItem();

	/**
	 * 设置画在选中标签下的滑块
	 */
	void setScrollBar(ScrollBar scrollBar);

	/**
	 * 设置标签选中程度变化时的效果（如文字颜色渐变）
	 */
	void setOnTransitionListener(OnTransitionListener listener);

	/**
	 * 页面滑动时调用，滑块和标签效果跟着页面移动
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	interface OnItemSelectedListener {
		/**
		 * @param selectItemView 选中的标签视图
		 * @param select 选中的位置
		 * @param preSelect 之前选中的位置
		 */
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	interface OnTransitionListener {
		/**
		 * @param view 标签视图
		 * @param position 标签位置
		 * @param selectPercent 选中程度，0 为未选中，1 为完全选中
		 */
		void onTransition(View view, int position, float selectPercent);
	}

	/**
	 * 标签适配器
	 */
	abstract class IndicatorAdapter {
		/**
		 * Each adapter has its own observable; only indicators currently registered through
		 * setAdapter hear notifyDataSetChanged.
		 */
		private final DataSetObservable dataSetObservable = new DataSetObservable();

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			dataSetObservable.notifyChanged();
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			dataSetObservable.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			dataSetObservable.unregisterObserver(observer);
		}
	}
}
