/*
 * Fills one row for each location record: the address is always shown, and a GPS time is shown
 * formatted by DateUtil.formatPubDateString when the record has one. Rows are reused, so each bind
 * sets the address and the time's visibility again instead of relying on what the row showed
 * before. The time text is hidden when StringUtils.isNull reports the GPS time missing or when
 * formatting throws.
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

public class AttendanceFindChildAddressListAdapter extends
		BaseListAdapter<LocatingViewModel> {

	public AttendanceFindChildAddressListAdapter(Context mContext,
			List<LocatingViewModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)// 直接为Item获取布局
		{
			convertView = mInflater.inflate(
					R.layout.attendance_findchild_addresslist_item, null);
		}
		LocatingViewModel locationModels = getList().get(position); // 取LocatingViewModel得到対象数据

		ImageView ivIcon = (ImageView) ViewHolder.get(convertView,
				R.id.attendance_findchild_addresslist_item_iv);
		TextView tvAddress = (TextView) ViewHolder.get(convertView,
				R.id.attendance_findchild_addresslist_item_address_tv);
		ImageView ivTimeIcon = (ImageView) ViewHolder.get(convertView,
				R.id.attendance_findchild_addresslist_item_time_iv);
		TextView tvTime = (TextView) ViewHolder.get(convertView,
				R.id.attendance_findchild_addresslist_item_time_tv);

		tvAddress.setText(locationModels.getAddress());
		// Visibility is set in both branches because a reused row may still carry the state of the
		// record it showed before, so a row whose time was hidden must be shown again here.
		if (StringUtils.isNull(locationModels.getGpstime())) {
			tvTime.setVisibility(View.GONE);
		} else {
			tvTime.setVisibility(View.VISIBLE);
			// If formatting throws, the exception is logged and the time text is hidden, as for an
			// empty GPS time.
			try {
				String gpstime = DateUtil.formatPubDateString(locationModels
						.getGpstime());
				tvTime.setText(gpstime);
			} catch (Exception e) {
				e.printStackTrace();
				tvTime.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
