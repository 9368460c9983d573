/*
 * Generic adapter over a list of T that leaves building each row to subclasses and then wires
 * per-child click callbacks keyed by view id. getView first calls bindView. Then, for each
 * registered id found in the returned row, it installs a handler that reports the row, the clicked
 * child, the position and that position's item.
 */
package com.android.SYEvlaTix.Base.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在 bindView 中填充每一行；
 * 通过 setOnInViewClickListener 可为行内指定 id 的控件设置点击回调。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	private List<T> mList;

	/** 行内控件 id 对应的点击回调 */
	private final SparseArray<onInternalClickListener<T>> internalListeners = new SparseArray<onInternalClickListener<T>>();

	/**
	 * 行内控件的点击回调
	 */
	public interface onInternalClickListener<T> {
		/**
		 * @param parentV 所在的行
		 * @param v 被点击的控件
		 * @param position 行的位置
		 * @param values 该行的数据
		 */
		public void OnClickListener(View parentV, View v, Integer position, T values);
	}

	public BaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.mList = list != null ? list : new ArrayList<T>();
	}

	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOnInViewClickListener(Integer key, onInternalClickListener<T> listener) {
		// Registering an id again replaces its earlier callback. The change reaches a row only
		// when that row is next bound.
		internalListeners.put(key, listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(position, convertView, parent);
		// Handlers are attached after bindView on every call, so recycled rows get closures
		// holding the current position and item.
		addInternalClickListener(view, position, getItem(position));
		return view;
	}

	private void addInternalClickListener(final View itemView, final int position, final T values) {
		for (int i = 0; i < internalListeners.size(); i++) {
			int id = internalListeners.keyAt(i);
			final onInternalClickListener<T> listener = internalListeners.valueAt(i);
			View inView = itemView.findViewById(id);
			// Ids missing from this row's layout are skipped, and so are null callbacks.
			if (inView != null && listener != null) {
				inView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.OnClickListener(itemView, v, position, values);
					}
				});
			}
		}
	}

	/**
	 * 填充一行，返回该行的 View
	 */
	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
