/*
 * ListView whose adapter is wrapped so every row becomes a MenuRow: the caller's view fills the
 * row width and a strip of buttons built by the SwipeMenuCreator sits just past its right edge.
 * dispatchTouchEvent decides once per gesture whether a horizontal drag slides one row, a vertical
 * drag scrolls the list, or a touch closes the open row; on release the row snaps fully open or
 * shut. mOpenRow records the single open row and is cleared when the adapter changes or that row
 * view is recycled. A new creator reaches each row the next time getView rebinds it.
 */
package com.android.SYEvlaTix.Base.Views.widget.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 行可以左滑露出菜单的 ListView。每一行由 SwipeMenuCreator 建出的菜单包在内容右侧，
 * 左滑超过菜单一半宽度松手即展开，点菜单项回调 OnMenuItemClickListener，点别处收起。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position 行在适配器里的位置
         * @param menu 这一行的菜单
         * @param index 菜单项按添加顺序的序号
         * @return true 保持菜单展开，false 收起
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture mode, reset at DOWN and settled once during MOVE: NONE means undecided, SWIPE drags
     * a row, SCROLL leaves the gesture to the list.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /** 按下时收起了已展开的菜单，这次手势余下的事件都不再处理 */
    private static final int TOUCH_SWALLOW = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Distance in pixels a finger must move before a drag counts as swipe or scroll, scaled to the
     * screen.
     */
    private final int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private float mDownX, mDownY;
    /**
     * Row offset when the swipe began, so dragging an open row continues from its open position.
     */
    private int mStartOffset;
    /**
     * Row under the finger at DOWN; null off the rows or for child views that are not MenuRows.
     */
    private MenuRow mTouchRow;
    /**
     * At most one row is open at a time.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Passes the platform list style so a list built in code looks like an ordinary ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows will be rebuilt for the new data, so the remembered open row no longer applies.
        mOpenRow = null;
        // getWrappedAdapter gives back the caller's adapter from the wrapper.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits so multi-touch actions match these cases.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_NONE;
            // The row is looked up only at DOWN; a swipe always moves the row the gesture started
            // on.
            mTouchRow = rowAt(pointToPosition((int) mDownX, (int) mDownY));
            if (mOpenRow != null) {
                // A touch on the open row's revealed buttons goes through to them; any other touch
                // closes the row.
                boolean inMenu = mOpenRow == mTouchRow && mOpenRow.isInMenu(mDownX);
                if (!inMenu) {
                    closeOpenRow();
                    mTouchState = TOUCH_SWALLOW;
                    // Returning without calling super keeps the whole gesture from the list, so
                    // the touch that closes a menu does not also click, press or scroll.
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mTouchState == TOUCH_SWALLOW) {
                return true;
            }
            // Rows with zero menu width never start a swipe, so their drags stay with the list.
            if (mTouchState == TOUCH_NONE && mTouchRow != null && mTouchRow.hasMenu()) {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Horizontal distance must beat both the slop and the vertical distance, e.g. slop
                // 16: dx -30, dy 10 starts a swipe; dx -30, dy 40 becomes a scroll.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mTouchState = TOUCH_SWIPE;
                    mStartOffset = mTouchRow.getOffset();
                    if (getParent() != null) {
                        // Stops enclosing views from intercepting the rest of this horizontal
                        // drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // 列表和行内的视图不再处理这次手势
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The CANCEL clears pressed state and any pending click or long press in the
                    // list and the row.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (Math.abs(dy) > mTouchSlop) {
                    // Once SCROLL, the gesture cannot become a swipe, since the state is no longer
                    // NONE.
                    mTouchState = TOUCH_SCROLL;
                }
            }
            if (mTouchState == TOUCH_SWIPE) {
                // A leftward drag makes the x difference negative and raises the offset, e.g.
                // start 0, finger 40 px left gives 40, clamped to the menu width in setOffset.
                mTouchRow.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Read before the reset so the next gesture starts from NONE even though this one may
            // return early.
            int state = mTouchState;
            mTouchState = TOUCH_NONE;
            if (state == TOUCH_SWALLOW) {
                return true;
            }
            if (state == TOUCH_SWIPE) {
                // Snaps at half the menu width, e.g. menu 180: offset 91 opens to 180, offset 90
                // closes to 0.
                if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
                    if (mOpenRow != null && mOpenRow != mTouchRow) {
                        mOpenRow.setOffset(0);
                    }
                    mTouchRow.setOffset(mTouchRow.getMenuWidth());
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.setOffset(0);
                    if (mOpenRow == mTouchRow) {
                        mOpenRow = null;
                    }
                }
                // Consumed so the list never treats the end of a swipe as a click.
                return true;
            }
            break;
        }
        // DOWN, undecided or scrolling moves, and their UP get normal ListView handling, so taps
        // and scrolling behave as usual.
        return super.dispatchTouchEvent(ev);
    }

    private MenuRow rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        // Positions are adapter indices, while child indices count from the first visible row.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private void onMenuItemClick(MenuRow row, int index) {
        // With no listener keepOpen is false, so a tap on any button closes the row.
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        // Clears the open-row record only when it points at this row.
        if (!keepOpen && row.getOffset() > 0) {
            row.setOffset(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** 把适配器的每一行包进带菜单的行 */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View content;
            // A recycled row now shows another position, so it is closed first and its old content
            // is offered to the wrapped adapter for reuse.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // Forgets the open row if this is it, so no later touch treats the reused row as
                // open.
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                row.setOffset(0);
                content = mAdapter.getView(position, row.mContentView, parent);
            } else {
                // A new row passes null so the wrapped adapter creates fresh content.
                row = new MenuRow(getContext());
                content = mAdapter.getView(position, null, parent);
            }
            row.setContentView(content);
            // Rebuilds buttons only on first bind or when the creator has changed; recycled rows
            // keep their menu.
            row.bindMenu(mMenuCreator);
            // Stored so button clicks report the row's current adapter position.
            row.mPosition = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types pass through unchanged, so recycled rows return content of the matching type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** 一行：内容铺满宽度，菜单接在内容右边；offset 是向左滑开的距离 */
    private class MenuRow extends ViewGroup {
        private View mContentView;
        private final LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private SwipeMenuCreator mBoundCreator;
        /**
         * Separate from mBoundCreator so the first bind runs even when the creator is null.
         */
        private boolean mMenuBuilt = false;
        private int mPosition;
        /**
         * Pixels slid left, kept between 0 and the menu width by setOffset.
         */
        private int mOffset = 0;

        MenuRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(mMenuView);
        }

        void setContentView(View content) {
            // The same content view back from the wrapped adapter needs no remove and re-add.
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            // Index 0 keeps the content first in child order and the menu strip last.
            addView(content, 0);
        }

        /** 按菜单创建器建出这一行的菜单（创建器换了才重建） */
        void bindMenu(SwipeMenuCreator creator) {
            if (mMenuBuilt && creator == mBoundCreator) {
                return;
            }
            mMenuBuilt = true;
            mBoundCreator = creator;
            mMenuView.removeAllViews();
            mMenu = new SwipeMenu(getContext());
            // A null creator leaves an empty menu of width 0, so the row cannot swipe.
            if (creator != null) {
                creator.create(mMenu);
            }
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Copied to a final local so each listener reports its own index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    itemView.setBackgroundDrawable(item.getBackground());
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                // Each button gets its item's pixel width and the row's full height.
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(
                        item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            // Closes the row, since any old offset belonged to the previous buttons.
            setOffset(0);
        }

        boolean hasMenu() {
            return getMenuWidth() > 0;
        }

        int getMenuWidth() {
            // Sum of item widths on every call, e.g. 90 and 120 give 210; no menu gives 0.
            int width = 0;
            if (mMenu != null) {
                for (SwipeMenuItem item : mMenu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            // e.g. menu width 210: -15 becomes 0 and 300 becomes 210; an unchanged value skips the
            // relayout.
            int clamped = Math.max(0, Math.min(offset, getMenuWidth()));
            if (clamped != mOffset) {
                mOffset = clamped;
                // Positions the children directly instead of requesting layout, so the row follows
                // the finger without a full layout pass.
                layoutRow();
                invalidate();
            }
        }

        /** x 为列表坐标，是否落在已露出的菜单上 */
        boolean isInMenu(float x) {
            // Adds getLeft because x is in list coordinates; the revealed strip is the last
            // mOffset pixels of the row.
            return mOffset > 0 && x >= getLeft() + getWidth() - mOffset;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContentView != null) {
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                // The content's own height parameter decides its height, while its width is forced
                // to the row width.
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
                mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        childHeightSpec);
                height = mContentView.getMeasuredHeight();
            }
            // The menu strip gets exactly the content's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutRow();
        }

        private void layoutRow() {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (mContentView != null) {
                // Content moves left by the offset and the menu follows, e.g. width 720, offset
                // 210: content -210..510, menu 510..720.
                mContentView.layout(-mOffset, 0, width - mOffset, height);
            }
            mMenuView.layout(width - mOffset, 0, width - mOffset + getMenuWidth(), height);
        }
    }
}
