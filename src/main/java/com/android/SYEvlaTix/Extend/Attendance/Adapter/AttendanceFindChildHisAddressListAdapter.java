/*
 * Builds the rows of a location history list drawn as a timeline: each row shows an address and a
 * formatted GPS time, next to a marker dot with a connecting line above it. The first row is
 * styled apart from the rest. Rows are reused, so every bind sets the line's visibility, the dot
 * image and the time state again.
 */
package com.android.SYEvlaTix.Extend.Attendance.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LocatingViewModel;

import java.util.List;

/**
 * 找孩子地图历史记录
 */
public class AttendanceFindChildHisAddressListAdapter extends
		BaseListAdapter<LocatingViewModel> {

	public AttendanceFindChildHisAddressListAdapter(Context mContext,
			List<LocatingViewModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)// 直接为Item获取布局
		{
			convertView = mInflater.inflate(
					R.layout.attendance_findchild_histroy_addresslist_item,
					null);
		}
		LocatingViewModel hisAddressModels = getList().get(position);

		
//		取控件
		View ivTopLine = ViewHolder.get(convertView,
				R.id.attendance_findchild_histroy_addresslist_item_top_line);
        ImageView ivLeftDian = (ImageView) ViewHolder.get(convertView,
				R.id.attendance_findchild_histroy_addresslist_item_left_imageview);
		TextView tvHisAddress = (TextView) ViewHolder.get(convertView,
				R.id.attendance_findchild_histroy_addresslist_item_address_tv);
		TextView tvTime = (TextView) ViewHolder.get(convertView,
				R.id.attendance_findchild_histroy_addresslist_item_time_tv);
		
		
		//		position=0是第一个。处理第一条数据的线、点
//		第一个点需要的颜色和第2，3，4...不同，所以要分开处理
		if(position==0)
		{
			// The first row has no line above it; INVISIBLE instead of GONE keeps the line's
			// space, so this row keeps the same layout as the others.
			ivTopLine.setVisibility(View.INVISIBLE);
			ivLeftDian.setImageResource(R.drawable.ico_dian);
		}
		else
		{
			ivTopLine.setVisibility(View.VISIBLE);
			// Every row after the first gets the second dot image and a visible line, which also
			// undoes the first-row styling when a reused row moves to a later position.
			ivLeftDian.setImageResource(R.drawable.ico_dian2);
		}

		
//		显示地址
	    tvHisAddress.setText(hisAddressModels.getAddress());
//	    显示时间
		if (StringUtils.isNull(hisAddressModels.getGpstime())) {
			tvTime.setVisibility(View.GONE);
		} else {
			tvTime.setVisibility(View.VISIBLE);
			// A time that fails to format is logged, and the text is cleared.
			try {
				String gpstime = DateUtil.formatPubDateString(hisAddressModels
						.getGpstime());
				tvTime.setText(gpstime);
			} catch (Exception e) {
				e.printStackTrace();
				// A time that cannot be formatted leaves the time view visible with empty text,
				// while a missing GPS time hides the view.
				tvTime.setText("");
			}
		}

		return convertView;
	}
}
