package com.EvlaTix.Core.Widget.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvlaTix.Core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：把菜单项列在给定布局的列表里，点击交给调用方的 OnItemClickListener，
 * 每行的 tag 是它的 MenuAdapter.MenuItems
 */
public class PopupMenu extends PopupWindow {

	/**
	 * @param layoutId 菜单布局
	 * @param listViewId 布局中列表的 id
	 * @param items 菜单项
	 * @param listener 点击菜单项的回调
	 */
	public PopupMenu(Context context, int layoutId, int listViewId, List<ContentIcon> items,
			AdapterView.OnItemClickListener listener) {
		super(context);
		View contentView = LayoutInflater.from(context).inflate(layoutId, null);
		ListView listView = (ListView) contentView.findViewById(listViewId);
		listView.setAdapter(new MenuAdapter(context, items));
		listView.setOnItemClickListener(listener);

		setContentView(contentView);
		float density = context.getResources().getDisplayMetrics().density;
		setWidth((int) (160 * density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public static class MenuAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final List<MenuItems> menuItems = new ArrayList<MenuItems>();

		public MenuAdapter(Context context, List<ContentIcon> items) {
			inflater = LayoutInflater.from(context);
			for (ContentIcon item : items) {
				menuItems.add(new MenuItems(item.getId(), context.getString(item.getTextResId()), item.getIconResId()));
			}
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return menuItems.get(position).mID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menu_item, parent, false);
			}
			MenuItems item = menuItems.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.menu_item_image);
			TextView text = (TextView) convertView.findViewById(R.id.menu_item_textview);
			if (item.mIcon == -1) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				image.setImageResource(item.mIcon);
			}
			text.setText(item.mTitle);
			convertView.setTag(item);
			return convertView;
		}

		/**
		 * 一行菜单：编号、文字和图标
		 */
		public static class MenuItems {
			public int mID;
			public String mTitle;
			public int mIcon;

			public MenuItems(int id, String title, int icon) {
				mID = id;
				mTitle = title;
				mIcon = icon;
			}
		}
	}
}
