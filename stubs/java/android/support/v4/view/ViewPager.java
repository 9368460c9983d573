// Replacement for support-v4's android.support.v4.view.ViewPager (shadows the jar's): the app's indicator library
// brought a changed pager with setCanScroll and setPrepareNumber. A plain pager: pages side by side, the current one shown.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}

	/** 一个已建立的页面：适配器返回的对象和它的位置 */
	private static class ItemInfo {
		Object object;
		int position;

		ItemInfo(Object object, int position) {
			this.object = object;
			this.position = position;
		}
	}

	private final List<ItemInfo> mItems = new ArrayList<ItemInfo>();
	private OnPageChangeListener mOnPageChangeListener;
	private PagerAdapter mAdapter;
	private DataSetObserver mObserver;
	private int mCurItem;
	/** 当前页两侧保留的页数 */
	private int mOffscreenPageLimit = 1;
	/** 当前页两侧预先建立的页数 */
	private int mPrepareNumber = 1;
	private boolean mCanScroll = true;
	/** 适配器设置后要等到第一次测量（已在窗口中）才建立页面 */
	private boolean mPopulatePending;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
			mAdapter.startUpdate(this);
			for (ItemInfo ii : mItems) {
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
			removeAllViews();
		}
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		if (mAdapter != null) {
			if (mObserver == null) {
				mObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						dataSetChanged();
					}
				};
			}
			mAdapter.registerDataSetObserver(mObserver);
			mPopulatePending = true;
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/** 替身没有滚动动画，smoothScroll被忽略 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		if (!mPopulatePending) {
			populate();
		}
		scrollTo(mCurItem * getPageWidth(), 0);
		if (changed) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(item);
			}
		}
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(item, 0, 0);
		}
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public int getOffscreenPageLimit() {
		return mOffscreenPageLimit;
	}

	/** 当前页两侧最多保留多少页，超出的销毁 */
	public void setOffscreenPageLimit(int limit) {
		mOffscreenPageLimit = Math.max(1, limit);
		if (mAdapter != null && !mPopulatePending) {
			populate();
		}
	}

	/** 当前页两侧预先建立多少页（不超过保留的范围时有效） */
	public void setPrepareNumber(int prepareNumber) {
		mPrepareNumber = Math.max(0, prepareNumber);
		if (mAdapter != null && !mPopulatePending) {
			populate();
		}
	}

	/** 能否横向拖动翻页 */
	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	private void dataSetChanged() {
		if (mAdapter.getCount() > 0 && mCurItem >= mAdapter.getCount()) {
			mCurItem = mAdapter.getCount() - 1;
		}
		mAdapter.startUpdate(this);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemInfo ii = mItems.get(i);
			int newPos = mAdapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_NONE) {
				mItems.remove(i);
				mAdapter.destroyItem(this, ii.position, ii.object);
			} else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
				ii.position = newPos;
			}
		}
		if (mPopulatePending) {
			mAdapter.finishUpdate(this);
			requestLayout();
		} else {
			populate();
			scrollTo(mCurItem * getPageWidth(), 0);
		}
	}

	/**
	 * 按当前页建立预备范围内缺的页，销毁保留范围外的页，并告诉适配器哪页是主页
	 */
	private void populate() {
		mPopulatePending = false;
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		int keep = Math.max(mOffscreenPageLimit, mPrepareNumber);
		mAdapter.startUpdate(this);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemInfo ii = mItems.get(i);
			if (ii.position >= count || Math.abs(ii.position - mCurItem) > keep) {
				mItems.remove(i);
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
		}
		int from = Math.max(0, mCurItem - mPrepareNumber);
		int to = Math.min(count - 1, mCurItem + mPrepareNumber);
		for (int pos = from; pos <= to; pos++) {
			if (infoForPosition(pos) == null) {
				mItems.add(new ItemInfo(mAdapter.instantiateItem(this, pos), pos));
			}
		}
		ItemInfo cur = infoForPosition(mCurItem);
		mAdapter.setPrimaryItem(this, mCurItem, cur == null ? null : cur.object);
		mAdapter.finishUpdate(this);
		requestLayout();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : mItems) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : mItems) {
			if (mAdapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	/**
	 * Every page is the pager's full inner width, unlike the library's pager, which sizes each
	 * page by the adapter's getPageWidth.
	 */
	private int getPageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Decor children such as a PagerTitleStrip get no special measuring or layout here, unlike
		// in the library's pager; each child is measured to the full inner size.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		if (mPopulatePending) {
			populate();
		}
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = getPageWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ItemInfo ii = mAdapter == null ? null : infoForChild(child);
			int position = ii == null ? mCurItem : ii.position;
			int left = getPaddingLeft() + position * pageWidth;
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		if (!mDragging) {
			scrollTo(mCurItem * pageWidth, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mCanScroll || mAdapter == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanScroll || mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		int pageWidth = getPageWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			if (mDragging && pageWidth > 0) {
				int max = (mAdapter.getCount() - 1) * pageWidth;
				int x = (int) Math.max(0, Math.min(max, mCurItem * pageWidth - (ev.getX() - mDownX)));
				scrollTo(x, 0);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrolled(x / pageWidth, (x % pageWidth) / (float) pageWidth, x % pageWidth);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// 拖过页宽的三分之一就翻页
				int offset = getScrollX() - mCurItem * pageWidth;
				int target = mCurItem;
				// The page is chosen by drag distance alone; the library's pager also takes the
				// fling velocity into account, so a fast short swipe turns the page there but not
				// here.
				if (offset > pageWidth / 3) {
					target++;
				} else if (offset < -pageWidth / 3) {
					target--;
				}
				setCurrentItem(target, true);
				if (mOnPageChangeListener != null) {
					// IDLE is reported right after release, because the page jumps at once; the
					// library's pager reports SETTLING first while it animates to the page.
					mOnPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
				}
			}
			return true;
		}
		return true;
	}

	/** 横向移动超过触摸阈值且多于纵向时开始拖动 */
	private void startDragIfNeeded(MotionEvent ev) {
		if (mDragging) {
			return;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (dx > mTouchSlop && dx > dy) {
			mDragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
			}
		}
	}
}
