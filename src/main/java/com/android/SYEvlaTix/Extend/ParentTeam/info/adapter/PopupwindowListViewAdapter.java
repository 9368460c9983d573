/*
 * Binds TagInfo entries to the rows of the tag dropdown. Each row shows the tag name, and the
 * selected tag gets a highlight background. The TextView is cached in the row's tag so recycled
 * rows skip the lookup. The count and rows are read from the shared list on every call.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TagInfo;

import java.util.List;

/**
 * 资讯标签下拉框的列表适配器：每行显示标签名称，选中的标签带选中背景。
 * 列表按引用保存，调用方原地修改后调用 notifyDataSetChanged。
 */
public class PopupwindowListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<TagInfo> list;

	public PopupwindowListViewAdapter(Context context, List<TagInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodiity_popupwindow_list_item, parent, false);
			tvName = (TextView) convertView.findViewById(R.id.popupwindow_name);
			// Storing the TextView as the tag lets the else branch recover it without calling
			// findViewById again.
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		TagInfo tag = list.get(position);
		tvName.setText(tag.getFName());
		// 两种状态都要设置，复用的行可能带着上一次的背景
		if (tag.isSelect()) {
			convertView.setBackgroundResource(R.drawable.pop_window_site_select_column_selected);
		} else {
			// A resource id of 0 removes the background entirely.
			convertView.setBackgroundResource(0);
		}
		return convertView;
	}
}
