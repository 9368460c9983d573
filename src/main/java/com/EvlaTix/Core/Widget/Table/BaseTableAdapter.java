/*
 * Abstract data source for TableFixHeaders. Subclasses report counts, pixel sizes and cell views,
 * with index -1 standing for the header row and for the fixed first column. notifyDataSetChanged
 * tells every registered observer to rebuild.
 */
package com.EvlaTix.Core.Widget.Table;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 表格适配器：行 -1 是表头行，列 -1 是固定的第一列
 */
public abstract class BaseTableAdapter {
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * 数据变了，表格重新生成
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	/** 不含表头行的行数 */
	public abstract int getRowCount();

	/** 不含第一列的列数 */
	public abstract int getColumnCount();

	/**
	 * TableFixHeaders calls this with row or column set to -1 for header and first-column cells,
	 * with (-1, -1) for the corner cell, and always passes a null convertView.
	 */
	public abstract View getView(int row, int column, View convertView, ViewGroup parent);

	/** 列宽（像素），column 为 -1 时是第一列 */
	public abstract int getWidth(int column);

	/** 行高（像素），row 为 -1 时是表头行 */
	public abstract int getHeight(int row);

	public abstract int getItemViewType(int row, int column);

	public abstract int getViewTypeCount();
}
