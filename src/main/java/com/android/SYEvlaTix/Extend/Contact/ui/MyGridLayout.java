/*
 * Lays out an adapter's child views in a fixed-column grid of equal-width cells separated by
 * itemMargin, and can draw divider lines in the gaps. setGridAdapter builds all children up front.
 * onMeasure computes the cell width, fills rowHeights, and then remeasures every child to exactly
 * its cell size. onLayout reads those sizes and rowHeights to place each child, so it depends on
 * the measure pass before it. Clicks go through one listener field that is read at click time.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.EvlaTix.jzh.R;

/**
 * 网格布局：按列数把适配器给出的子项排成若干行，每格等宽，格与格之间留 itemMargin 的间距。
 * 属性（R.styleable.MyGridLayout）：numColumns 列数，itemMargin 间距，lineVisibility 是否画格线。
 * 高度为固定值时各行平分高度；否则每行取该行最高子项的高度。
 */
public class MyGridLayout extends ViewGroup {

	/** 未设置 numColumns 时的列数 */
	private static final int DEFAULT_COLUMNS = 3;

	/** 子项数据适配器 */
	public interface GridAdatper {
		/**
		 * Called once for each index from 0 to getCount() - 1 when the adapter is set. The
		 * returned view must not already have a parent, or addView throws.
		 */
		View getView(int index);

		int getCount();
	}

	/** 子项点击监听 */
	public interface OnItemClickListener {
		void onItemClick(View v, int index);
	}

	/** 布局中设置的列数，0 表示未设置 */
	protected int numColumns;
	/**
	 * Gap in pixels between cells, both horizontally and vertically.
	 */
	protected int itemMargin;
	protected boolean lineVisibility;

	private GridAdatper adapter;
	private OnItemClickListener onItemClickListener;
	/**
	 * Per-row heights from the last onMeasure, which onLayout reads. The array is empty until the
	 * first measure.
	 */
	private int[] rowHeights = new int[0];
	private final Paint linePaint = new Paint();

	public MyGridLayout(Context context) {
		this(context, null);
	}

	public MyGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With no attributes the fields keep their defaults: 3 columns, no margin and no lines.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGridLayout);
			numColumns = a.getInteger(R.styleable.MyGridLayout_numColumns, 0);
			itemMargin = a.getDimensionPixelSize(R.styleable.MyGridLayout_itemMargin, 0);
			lineVisibility = a.getBoolean(R.styleable.MyGridLayout_lineVisibility, false);
			a.recycle();
		}
		// The divider color and 1 px width are fixed rather than read from attributes.
		linePaint.setColor(Color.parseColor("#E0E0E0"));
		linePaint.setStrokeWidth(1);
	}

	/**
	 * 设置适配器，立即按其数据重建全部子项。
	 */
	public void setGridAdapter(GridAdatper adapter) {
		this.adapter = adapter;
		// Old children are dropped so the grid always mirrors the new adapter. Later data changes
		// need another setGridAdapter call.
		removeAllViews();
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// A final copy of the loop index for the click callback, so each child reports its
				// own position.
				final int index = i;
				View child = adapter.getView(i);
				// 点击时才读取监听器，所以 setOnItemClickListener 可在 setGridAdapter 之后调用
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(v, index);
						}
					}
				});
				addView(child);
			}
		}
		requestLayout();
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * 实际使用的列数，至少为 1。
	 */
	protected int getColumnCount() {
		// A zero or negative numColumns falls back to DEFAULT_COLUMNS.
		int columns = numColumns > 0 ? numColumns : DEFAULT_COLUMNS;
		return Math.max(1, columns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int columns = getColumnCount();
		int count = getChildCount();
		// Ceiling division, e.g. 7 children in 3 columns gives 3 rows.
		int rows = (count + columns - 1) / columns;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		// Width comes from the spec's size whatever its mode. For example, width 330 with no
		// padding, 3 columns and a margin of 15 gives (330 - 30) / 3 = 100 per cell.
		int cellWidth = Math.max(0, (contentWidth - itemMargin * (columns - 1)) / columns);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		rowHeights = new int[rows];
		if (heightMode == MeasureSpec.EXACTLY && rows > 0) {
			// 固定高度：各行平分
			int contentHeight = heightSize - getPaddingTop() - getPaddingBottom() - itemMargin * (rows - 1);
			int cellHeight = Math.max(0, contentHeight / rows);
			for (int r = 0; r < rows; r++) {
				rowHeights[r] = cellHeight;
			}
		} else {
			// 自适应高度：每行取最高子项
			int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				LayoutParams lp = child.getLayoutParams();
				int heightSpec;
				// A positive fixed layout height is honored. match_parent and wrap_content
				// (negative values) and 0 let the child choose its height.
				if (lp != null && lp.height > 0) {
					heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				} else {
					heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				}
				child.measure(widthSpec, heightSpec);
				int r = i / columns;
				// Each row's height is that of its tallest child.
				rowHeights[r] = Math.max(rowHeights[r], child.getMeasuredHeight());
			}
		}

		// 子项按格子大小重新测量，使同一行的格子等高
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// After this pass every child has exactly its cell's size, which onLayout relies on.
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeights[i / columns], MeasureSpec.EXACTLY));
		}

		int totalHeight = getPaddingTop() + getPaddingBottom();
		for (int r = 0; r < rows; r++) {
			totalHeight += rowHeights[r];
		}
		if (rows > 1) {
			totalHeight += itemMargin * (rows - 1);
		}
		// resolveSize keeps the content height unless the spec limits it: EXACTLY uses the spec
		// size, and AT_MOST takes the smaller of the two.
		setMeasuredDimension(width, resolveSize(totalHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = getColumnCount();
		int count = getChildCount();
		int top = getPaddingTop();
		for (int i = 0; i < count; i++) {
			int row = i / columns;
			// Maps an index to a cell, e.g. child 4 in 3 columns sits at row 1, column 1.
			int column = i % columns;
			if (column == 0 && row > 0) {
				// top advances by the previous row's height plus the gap when a new row starts.
				// Children are visited in order, so this runs once per row.
				top += rowHeights[row - 1] + itemMargin;
			}
			View child = getChildAt(i);
			int cellWidth = child.getMeasuredWidth();
			// In the measure example, column 1 starts 100 + 15 = 115 pixels past the left padding.
			int left = getPaddingLeft() + column * (cellWidth + itemMargin);
			child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the lines sit on top of them.
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (!lineVisibility || count == 0) {
			return;
		}
		// 在格子之间画分隔线：每个子项右侧（行末除外）和下方（末行除外）
		int columns = getColumnCount();
		int rows = (count + columns - 1) / columns;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int row = i / columns;
			int column = i % columns;
			// Lines run through the middle of each gap, e.g. a margin of 15 puts them 7.5 px past
			// the cell edge.
			float right = child.getRight() + itemMargin / 2f;
			float bottom = child.getBottom() + itemMargin / 2f;
			// No vertical line is drawn after the last column. In a short final row, a line still
			// follows the last child when that child is not in the last column.
			if (column < columns - 1) {
				canvas.drawLine(right, child.getTop(), right, child.getBottom(), linePaint);
			}
			if (row < rows - 1) {
				canvas.drawLine(child.getLeft(), bottom, child.getRight(), bottom, linePaint);
			}
		}
	}
}
