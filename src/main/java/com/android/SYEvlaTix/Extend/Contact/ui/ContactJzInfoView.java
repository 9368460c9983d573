/*
 * Lays out its children in a grid of three cells per row, each cell a third of the view's width
 * wide and a quarter of that tall. onMeasure computes the cell size, stores it in fields and
 * measures every child to exactly that size. onLayout then places each child from its index and
 * those stored sizes, so it relies on a measure pass having run first.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.LogUtil;

public class ContactJzInfoView extends ViewGroup {
	/**
	 * Set in onMeasure and read by onLayout and dispatchDraw; zero until the first measure pass.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int colcount = 3;

	public ContactJzInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Inflates one grid cell with a null root and sets its name text; the returned view takes part
	 * in layout only once it is added as a child.
	 */
	private ViewGroup createItemView(String text) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.contact_jz_grid_item, null);
		TextView tvName = (TextView) v.findViewById(R.id.contact_jz_grid_item_name);
		tvName.setText(text);
		return v;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int colCount = getChildCount();
		for (int i = 0; i < colCount; i++) {
			View child = getChildAt(i);
			// With colcount 3, child 4 gets row = 4 % 3 = 1 and col = 4 / 3 = 1, so row picks the
			// horizontal slot and col the vertical one; with 100-wide, 25-tall cells it lands at
			// left 100, top 25.
			int row = i % colcount; // 摸3取之余
			int col = i / colcount;
			int w = child.getMeasuredWidth();
			// The gap between the cell width and the child's measured width becomes a left offset
			// capped at 5; a child measured exactly to itemWidth gets 0.
			int w1 = itemWidth - w;
			if (w1 >= 5) {
				w1 = 5;
			}
			int left = itemWidth * row + w1;
			int top = col * child.getMeasuredHeight();
			int right = left + itemWidth;
			int bottom = top + child.getMeasuredHeight();
			child.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
		// an unbounded parent yields zero-sized cells.
		final int w = getDefaultSize(0, widthMeasureSpec);
		final int h = getDefaultSize(0, heightMeasureSpec);

		// A width of 300 gives cells 100 wide and 25 tall; integer division drops remainders, so
		// 301 also gives 100.
		final int m = w / colcount;
		itemWidth = m;
		itemHeight = m / 4;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight,
				MeasureSpec.EXACTLY);

		LogUtil.d("", "get item width:" + widthMeasureSpec + ";" + w + ";" + h);
		LogUtil.d("", "h:" + itemHeight + " width:" + m);

		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(0.5f);
		LogUtil.d("", "width:" + itemWidth + " heigh:" + itemHeight);
	}

}
