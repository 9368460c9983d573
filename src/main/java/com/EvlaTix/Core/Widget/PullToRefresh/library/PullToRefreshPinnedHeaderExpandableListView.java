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
		return new PinnedHeaderExpandableListView(context);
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
