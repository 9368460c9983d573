/*
 * Same pull-to-refresh wrapper, built around a PinnedHeaderExpandableListView instead of a
 * ListView. The base creates the list through createRefreshableView and allows a pull only when
 * the list edge checks report the top or the bottom.
 */
package com.EvlaTix.Core.Widget.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 包着一个 PinnedHeaderExpandableListView 的下拉刷新控件。
 */
public class PullToRefreshPinnedHeaderExpandableListView extends PullToRefreshBase<PinnedHeaderExpandableListView> {

	public PullToRefreshPinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderExpandableListView createRefreshableView(Context context) {
		PinnedHeaderExpandableListView listView = new PinnedHeaderExpandableListView(context);
		// 分组的展开图标由各页面的分组布局自己画
		listView.setGroupIndicator(null);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isAbsListViewAtStart(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isAbsListViewAtEnd(getRefreshableView());
	}
}
