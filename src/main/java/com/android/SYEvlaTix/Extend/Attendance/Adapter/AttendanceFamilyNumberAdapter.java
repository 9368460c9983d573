/*
 * Binds each family phone entry in the list to a row that shows its name and phone number, and
 * reuses the row view the list passes in when there is one.
 */
package com.android.SYEvlaTix.Extend.Attendance.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.FamilyPhoneViewModel;

import java.util.List;

//考勤 --家庭号码
public class AttendanceFamilyNumberAdapter extends BaseListAdapter<FamilyPhoneViewModel>{

	public AttendanceFamilyNumberAdapter(Context mContext,
			List<FamilyPhoneViewModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null)//直接为Item获取布局
		{
			// A row is inflated only when no view is passed in, and a reused row keeps its old
			// texts until they are set, so both texts must be set on every bind.
			convertView = mInflater.inflate(R.layout.attendance_familyphone_item, null);
		}
		FamilyPhoneViewModel msgModels = getList().get(position);	//取FamilyPhoneViewModel得到対象数据

		TextView tvStudentName = (TextView) ViewHolder.get(convertView, R.id.attendance_family_item_name);
		TextView tvPhone = (TextView) ViewHolder.get(convertView, R.id.attendance_family_item_phone);
		tvStudentName.setText(msgModels.getName());
		tvPhone.setText(msgModels.getPhone());
		return convertView;
	}
}
