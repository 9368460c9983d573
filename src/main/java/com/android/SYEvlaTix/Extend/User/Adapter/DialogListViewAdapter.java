/*
 * Binds a caller-owned list of AreaInfo to one-line rows that show the area name and a checked or
 * unchecked icon. Inflated rows are reused through convertView, and child views are looked up with
 * ViewHolder.get on each bind.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.User.LocalBean.AreaInfo;

import java.util.List;

/**
 * 地区选择对话框的列表适配器：每行显示地区名称和选中标记。
 * 列表按引用保存，调用方原地修改后调用 notifyDataSetChanged。
 * 调用方在 Activity 的字段初始化时就创建本适配器，此时还取不到系统服务，所以 LayoutInflater 在 getView 中才获取。
 */
public class DialogListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<AreaInfo> list;

	public DialogListViewAdapter(Context context, List<AreaInfo> list) {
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
		// The position serves as id, so ids change whenever the caller reorders or edits the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the row's layout parameters
			// without adding it to the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_dialog_list_item, parent, false);
		}
		AreaInfo item = list.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.name);
		ImageView ivCheck = ViewHolder.get(convertView, R.id.img);
		// 两种状态都要设置，复用的行可能带着另一种状态
		if (item.isSelect()) {
			ivCheck.setBackgroundResource(R.drawable.icon_memberrel_checked);
		} else {
			ivCheck.setBackgroundResource(R.drawable.icon_memberrel_unselect);
		}
		// A null FName shows as an empty row label.
		tvName.setText(item.getFName());
		return convertView;
	}
}
