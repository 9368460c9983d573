/*
 * Caches a list row's child views in a SparseArray stored as the row's tag, so each found id is
 * looked up with findViewById once per row.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行内控件的缓存：控件按 id 缓存在行 View 的 tag 中，复用行时不再重复查找
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		Object tag = convertView.getTag();
		SparseArray<View> viewHolder;
		// Any other tag already on the row is replaced by the cache.
		if (tag instanceof SparseArray) {
			viewHolder = (SparseArray<View>) tag;
		} else {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// An id that is not found is cached as null, so it is searched for again on each call.
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		// The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller.
		return (T) childView;
	}
}
