/*
 * Lays out the adapter's tabs as equal-width children in one horizontal row and keeps track of
 * which tab is selected. Taps, setCurrentItem and onPageScrolled update the selected index, the
 * scroll position and the scroll offset. updateTabStates pushes the selection into each tab's
 * selected state and into the transition listener. dispatchDraw paints the ScrollBar under the
 * selected tab, sliding it toward the next tab during a page swipe. When the adapter's data
 * changes, the old child views are passed back as convertViews in index order.
 */
package com.EvlaTix.Core.Widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.EvlaTix.Core.Widget.indicator.Slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定标签指示器：适配器给出的标签等宽排成一行，点击选中，选中标签下画滑块
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
	private IndicatorAdapter mAdapter;
	private OnItemSelectedListener onItemSelectedListener;
	private OnTransitionListener onTransitionListener;
	private ScrollBar scrollBar;

	/**
	 * -1 means no tab is selected; before any tab exists it may hold a requested index to apply
	 * after the build.
	 */
	private int mSelectedTabIndex = -1;

	/** 页面滑动中的位置和偏移，滑块据此画在两个标签之间 */
	private int mScrollPosition = 0;
	private float mScrollOffset = 0;

	private final List<View> mCacheViews = new ArrayList<View>();

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildTabs();
		}
	};

	public FixedIndicatorView(Context context) {
		super(context);
		init();
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		buildTabs();
	}

	/**
	 * 按适配器重建标签，原有的标签视图作为 convertView 复用
	 */
	private void buildTabs() {
		// Old children are kept in order so tab i is offered the view that was tab i before,
		// letting the adapter refill it.
		mCacheViews.clear();
		for (int i = 0; i < getChildCount(); i++) {
			mCacheViews.add(getChildAt(i));
		}
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View convertView = i < mCacheViews.size() ? mCacheViews.get(i) : null;
			View tab = mAdapter.getView(i, convertView, this);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// pre is read before setCurrentItem overwrites it, so the listener receives
					// the previous selection.
					int pre = mSelectedTabIndex;
					setCurrentItem(position, true);
					if (onItemSelectedListener != null) {
						onItemSelectedListener.onItemSelected(v, position, pre);
					}
				}
			});
			// Zero width with weight 1 splits the row equally; four tabs in 400 pixels get 100
			// pixels each.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			addView(tab, params);
		}
		mCacheViews.clear();
		if (count == 0) {
			mSelectedTabIndex = -1;
		} else {
			// A requested or earlier index is kept if still in range, otherwise the first tab is
			// selected; index 5 after the count drops to 3 becomes 0.
			if (mSelectedTabIndex < 0 || mSelectedTabIndex >= count) {
				mSelectedTabIndex = 0;
			}
			mScrollPosition = mSelectedTabIndex;
			mScrollOffset = 0;
		}
		updateTabStates();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean anim) {
		int count = getChildCount();
		if (count == 0) {
			// 标签还没建好时先记下，建好后选中它
			mSelectedTabIndex = item;
			return;
		}
		// Out-of-range requests are clamped: with 3 tabs, -2 selects 0 and 7 selects 2.
		if (item < 0) {
			item = 0;
		} else if (item >= count) {
			item = count - 1;
		}
		mSelectedTabIndex = item;
		mScrollPosition = item;
		mScrollOffset = 0;
		updateTabStates();
	}

	@Override
	public int getCurrentItem() {
		return mSelectedTabIndex;
	}

	@Override
	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		this.onTransitionListener = listener;
		updateTabStates();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int count = getChildCount();
		// Scroll reports for positions with no tab are dropped.
		if (count == 0 || position < 0 || position >= count) {
			return;
		}
		mScrollPosition = position;
		mScrollOffset = positionOffset;
		if (onTransitionListener != null) {
			for (int i = 0; i < count; i++) {
				// Only the current and next tabs get a nonzero share: position 1 with offset 0.25
				// gives tab 1 a percent of 0.75, tab 2 0.25, and the others 0.
				float percent = 0;
				if (i == position) {
					percent = 1 - positionOffset;
				} else if (i == position + 1) {
					percent = positionOffset;
				}
				onTransitionListener.onTransition(getChildAt(i), i, percent);
			}
		}
		invalidate();
	}

	/**
	 * 选中的标签设为 selected 状态（选择器背景和图标随之变化），并交给渐变效果
	 */
	private void updateTabStates() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View tab = getChildAt(i);
			boolean selected = i == mSelectedTabIndex;
			tab.setSelected(selected);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i, selected ? 1 : 0);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the bar is painted over them.
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (scrollBar == null || count == 0 || mScrollPosition < 0 || mScrollPosition >= count) {
			return;
		}
		View current = getChildAt(mScrollPosition);
		int left = current.getLeft();
		int right = current.getRight();
		if (mScrollOffset > 0 && mScrollPosition + 1 < count) {
			View next = getChildAt(mScrollPosition + 1);
			// Example: the current tab spans 0 to 100, the next spans 100 to 200, and an offset of
			// 0.5 gives a bar from 50 to 150.
			left = (int) (left + (next.getLeft() - left) * mScrollOffset);
			right = (int) (right + (next.getRight() - right) * mScrollOffset);
		}
		scrollBar.draw(canvas, left, 0, right, getHeight());
	}
}
