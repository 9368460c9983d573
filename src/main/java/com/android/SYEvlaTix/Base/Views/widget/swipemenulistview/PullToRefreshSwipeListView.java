/*
 * Pull-to-refresh wrapper whose refreshable view is a SwipeMenuListView. A pull from the start or
 * the end is allowed only when the list is scrolled to that end, and the adapter and empty view
 * are passed on to the inner list.
 */
package com.android.SYEvlaTix.Base.Views.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;

/**
 * 包着一个 SwipeMenuListView 的下拉刷新控件。
 */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context) {
        return new SwipeMenuListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAbsListViewAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAbsListViewAtEnd(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        // Goes through SwipeMenuListView.setAdapter, which wraps the adapter so each row gets its
        // swipe menu.
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
