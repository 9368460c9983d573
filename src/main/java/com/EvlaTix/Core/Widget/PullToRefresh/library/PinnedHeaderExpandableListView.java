package com.EvlaTix.Core.Widget.PullToRefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表：滚动时把当前第一个可见分组的头部钉在列表顶上，下一个分组顶上来时把它推上去。
 * 头部视图和内容由 OnHeaderUpdateListener 提供；返回 null 则不画钉住的头部。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		/** 返回要钉在顶上的头部视图（只创建一次），可为 null */
		View getPinnedHeader();

		/** 第一个可见分组变了，按这个分组刷新头部内容 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private View mHeaderView;
	private int mCurrentGroup = -1;
	private int mHeaderOffset = 0;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		mCurrentGroup = -1;
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mCurrentGroup = -1;
	}

	@Override
	protected void handleDataChanged() {
		super.handleDataChanged();
		mCurrentGroup = -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureHeader();
		}
	}

	private void measureHeader() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		int widthSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int heightSpec = lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(widthSpec, heightSpec);
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView == null || getChildCount() == 0 || getExpandableListAdapter() == null) {
			return;
		}
		updateHeader();
		if (mCurrentGroup < 0) {
			return;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
		canvas.clipRect(0, 0, mHeaderView.getWidth(), mHeaderView.getHeight());
		mHeaderView.draw(canvas);
		canvas.restore();
	}

	/** 找出第一个可见分组并算出头部被下一个分组推上去的距离 */
	private void updateHeader() {
		int firstPos = getFirstVisiblePosition();
		int group = getPackedPositionGroup(getExpandableListPosition(firstPos));
		if (group < 0) {
			mCurrentGroup = -1;
			return;
		}
		if (group != mCurrentGroup) {
			mCurrentGroup = group;
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
			measureHeader();
		}
		int headerHeight = mHeaderView.getMeasuredHeight();
		mHeaderOffset = 0;
		int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
		int childIndex = nextGroupFlatPos - firstPos;
		if (nextGroupFlatPos >= 0 && childIndex >= 0 && childIndex < getChildCount()) {
			int top = getChildAt(childIndex).getTop() - getPaddingTop();
			if (top < headerHeight) {
				mHeaderOffset = top - headerHeight;
			}
		}
	}
}
