/*
 * Supplies the eight fixed entries of the user page grid, each an icon with a title taken from two
 * parallel arrays. getView inflates user_gridview_item only for a new cell, keeps its icon and
 * title views in a Holder tag, and fills them by position.
 */
package com.android.SYEvlaTix.Extend.User.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.RoundImageView;

public class UserGridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Position i pairs this title with imgs[i]. getCount uses this array's length, so imgs must
	 * have at least as many entries or getView throws ArrayIndexOutOfBoundsException.
	 */
	private String[] titles = new String[] { "我的订单", "我的课程", "课程收藏", "我的资讯",
			"我的话题", "服务查询", "分享", "用户反馈" };
	private int[] imgs = new int[] { R.drawable.icon_more_wall_dd,
			R.drawable.icon_more_wall_kc,
			R.drawable.icon_more_wall_common_contact,
			R.drawable.icon_more_wall_zx, R.drawable.icon_more_wall_ht,
			R.drawable.icon_more_wall_gx, R.drawable.icon_more_wall_shareapp,
			R.drawable.icon_more_wall_fk };

	

	public UserGridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.user_gridview_item, null);
			holder.imgIcon = view.findViewById(R.id.user_gridview_item_icon);
			holder.tvtitle = view.findViewById(R.id.user_gridview_item_title);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The icon is applied as the view's background rather than as its image source.
		holder.imgIcon.setBackgroundResource(imgs[position]);
		holder.tvtitle.setText(titles[position]);
		return view;
	}

	class Holder {
		RoundImageView imgIcon;
		TextView tvtitle;
	}

}
