/*
 * Builds a grid whose header row and first column stay in place while the body scrolls, with all
 * cells supplied by a BaseTableAdapter. The view stacks a header row (the corner cell plus a
 * horizontally scrolling strip of header cells) above a vertical ScrollView. That ScrollView holds
 * the first column beside a horizontally scrolling body, so the first-column cells move up and
 * down together with their rows. The two horizontal scrollers are linked as partners, so dragging
 * either one keeps the header and body columns aligned. setAdapter registers an observer, and each
 * notifyDataSetChanged tears down every cell and recreates it through buildTable.
 */
package com.EvlaTix.Core.Widget.Table;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 表头行和第一列固定的表格：表头行随表体左右滚动，第一列随表体上下滚动
 */
public class TableFixHeaders extends LinearLayout {
	private BaseTableAdapter adapter;

	/** 左上角单元格 + 表头行 */
	private final LinearLayout headerRow;
	private final LinearLayout cornerContainer;
	private final SyncHorizontalScrollView headerScroll;
	private final LinearLayout headerCells;

	/** 第一列 + 表体 */
	private final LinearLayout firstColumn;
	private final SyncHorizontalScrollView bodyScroll;
	private final LinearLayout bodyRows;

	/**
	 * Registered only on the current adapter, so each change it reports rebuilds all cells.
	 */
	private final DataSetObserver tableAdapterDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildTable();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		headerRow = new LinearLayout(context);
		headerRow.setOrientation(HORIZONTAL);
		cornerContainer = new LinearLayout(context);
		headerRow.addView(cornerContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		headerScroll = new SyncHorizontalScrollView(context);
		headerScroll.setHorizontalScrollBarEnabled(false);
		headerCells = new LinearLayout(context);
		headerCells.setOrientation(HORIZONTAL);
		headerScroll.addView(headerCells, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1 gives the header strip all the width right of the corner cell,
		// matching the body scroller below so both start at the same x.
		headerRow.addView(headerScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ScrollView verticalScroll = new ScrollView(context);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(HORIZONTAL);
		firstColumn = new LinearLayout(context);
		firstColumn.setOrientation(VERTICAL);
		body.addView(firstColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bodyScroll = new SyncHorizontalScrollView(context);
		bodyRows = new LinearLayout(context);
		bodyRows.setOrientation(VERTICAL);
		bodyScroll.addView(bodyRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		body.addView(bodyScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		verticalScroll.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the vertical scroller fill all the height left below the
		// header row.
		addView(verticalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// This cross-link lets each horizontal scroller copy its x offset to the other.
		headerScroll.partner = bodyScroll;
		bodyScroll.partner = headerScroll;
	}

	public void setAdapter(BaseTableAdapter adapter) {
		// The old adapter is unregistered first so its later changes stop rebuilding this table.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(tableAdapterDataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(tableAdapterDataSetObserver);
		}
		// Builds at once; a null adapter just leaves every container empty.
		buildTable();
	}

	/**
	 * 按适配器生成全部单元格，每格用 getWidth / getHeight 的大小
	 */
	private void buildTable() {
		// All four containers are emptied on every rebuild, so no cell view is reused and getView
		// runs again for every cell.
		cornerContainer.removeAllViews();
		headerCells.removeAllViews();
		firstColumn.removeAllViews();
		bodyRows.removeAllViews();
		if (adapter == null) {
			return;
		}
		int rowCount = adapter.getRowCount();
		int columnCount = adapter.getColumnCount();

		// The corner cell is sized getWidth(-1) by getHeight(-1), the first-column width and the
		// header-row height.
		cornerContainer.addView(makeCell(-1, -1, cornerContainer));
		for (int column = 0; column < columnCount; column++) {
			headerCells.addView(makeCell(-1, column, headerCells));
		}

		for (int row = 0; row < rowCount; row++) {
			// Example: 3 rows and 4 columns give 3 first-column cells and 3 row views of 4 cells
			// each, plus 1 corner and 4 header cells, 20 cell views in all.
			int height = adapter.getHeight(row);

			// The holder takes the row height as both its minimum and its layout height, so the
			// first-column cell stays level with its body row.
			LinearLayout firstCellHolder = new LinearLayout(getContext());
			firstCellHolder.setMinimumHeight(height);
			firstCellHolder.addView(makeCell(row, -1, firstCellHolder));
			firstColumn.addView(firstCellHolder, new LayoutParams(adapter.getWidth(-1), height));

			LinearLayout rowView = new LinearLayout(getContext());
			rowView.setOrientation(HORIZONTAL);
			rowView.setMinimumHeight(height);
			for (int column = 0; column < columnCount; column++) {
				rowView.addView(makeCell(row, column, rowView));
			}
			bodyRows.addView(rowView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
		}
	}

	/**
	 * Each cell gets LinearLayout params sized to the adapter's width for its column and height
	 * for its row; header cells pass -1 as the row.
	 */
	private View makeCell(int row, int column, ViewGroup parent) {
		View view = adapter.getView(row, column, null, parent);
		view.setLayoutParams(new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
		return view;
	}

	/**
	 * 两个横向滚动区域互相带动，表头行和表体左右对齐
	 */
	private static class SyncHorizontalScrollView extends HorizontalScrollView {
		/**
		 * Set only in the outer constructor; while null, scrolling is not copied anywhere.
		 */
		private SyncHorizontalScrollView partner;
		private boolean syncing;

		SyncHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (partner != null && !syncing) {
				partner.syncing = true;
				partner.scrollTo(l, 0);
				partner.syncing = false;
			}
		}
	}
}
