/*
 * Renders each parent-side attendance group as a titled row whose inner container is rebuilt on
 * every bind from the group's attendance and leave records. Attendance entries come first, each
 * with a type label and a short time, followed by leave entries that report taps through the
 * LeaveOnClick listener. A connector line shows under every entry except the last one in the
 * combined sequence.
 */
package com.android.SYEvlaTix.Extend.Attendance.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceForParentViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceViewModel;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;

import java.util.List;

// 家长客户端列表适配器
public class AttendanceForParentAdapter extends
		BaseListAdapter<AttendanceForParentViewModel> {

	/**
	 * The leave entries' click handlers call this listener directly, so it must be set with
	 * setLeaveOnClick before a leave entry can be tapped.
	 */
	private LeaveOnClick leaveOnClick;

	public LeaveOnClick getLeaveOnClick() {
		return leaveOnClick;
	}

	public void setLeaveOnClick(LeaveOnClick leaveOnClick) {
		this.leaveOnClick = leaveOnClick;
	}

	public interface LeaveOnClick {
		public void onLeaveClick(LeaveViewModel leave);
	}

	public AttendanceForParentAdapter(Context mContext, List<AttendanceForParentViewModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)// 直接为Item获取布局
		{
			convertView = mInflater.inflate(R.layout.attendance_parent_item,
					null);
		}
		AttendanceForParentViewModel attendanceForParentViewModel = getList().get(
				position); // 取AttendanceForParentViewModel得到対象数据
		TextView tvTitle = (TextView) ViewHolder.get(convertView,
				R.id.attendance_parent_item_title);
		tvTitle.setText(attendanceForParentViewModel.getFTitle());

		LinearLayout llItem = (LinearLayout) ViewHolder.get(convertView,
				R.id.attendance_parent_item_ll);

		List<AttendanceViewModel> listAt = attendanceForParentViewModel
				.getFAttendanceRecords();
		List<LeaveViewModel> listLeave = attendanceForParentViewModel
				.getFLeaveRecords();
		// The row may be reused; without this clearing, the entries of the group bound before
		// would stay, and the new ones would be added after them.
		llItem.removeAllViews();
		// Three cases are chosen by which lists have entries. With 2 attendance records and no
		// leave, the first entry gets a line and the second does not; with 2 attendance and 1
		// leave, both attendance entries get a line and only the leave entry has none. If both
		// lists are null or empty, the container stays empty.
		if (listAt != null && listAt.size() > 0
				&& (listLeave == null || listLeave.size() == 0)) {
			for (int i = 0; i < listAt.size(); i++) {
				View viewItem = null;
				if (i == listAt.size() - 1) {
					viewItem = getNormalLayout(listAt.get(i).getFType(), listAt
							.get(i).getFTime(), false);
					llItem.addView(viewItem);
				} else {
					viewItem = getNormalLayout(listAt.get(i).getFType(), listAt
							.get(i).getFTime(), true);
					llItem.addView(viewItem);
				}
			}
		} else if (listAt != null && listAt.size() > 0 && listLeave != null
				&& listLeave.size() > 0) {
			// Attendance entries always keep their line in this case, because leave entries follow
			// them.
			for (int i = 0; i < listAt.size(); i++) {
				View viewItem = getNormalLayout(listAt.get(i).getFType(), listAt
						.get(i).getFTime(), true);
				llItem.addView(viewItem);
			}
			for (int i = 0; i < listLeave.size(); i++) {
				View viewItem = null;
				if (i == listLeave.size() - 1) {
					viewItem = getLeaveLayout(listLeave.get(i), false);
					llItem.addView(viewItem);
				} else {
					viewItem = getLeaveLayout(listLeave.get(i), true);
					llItem.addView(viewItem);
				}
			}
		} else if ((listAt == null || listAt.size() == 0)
				&& listLeave != null && listLeave.size() > 0) {
			for (int i = 0; i < listLeave.size(); i++) {
				View viewItem = null;
				if (i == listLeave.size() - 1) {
					viewItem = getLeaveLayout(listLeave.get(i), false);
					llItem.addView(viewItem);
				} else {
					viewItem = getLeaveLayout(listLeave.get(i), true);
					llItem.addView(viewItem);
				}
			}
		}

		return convertView;
	}

	/**
	 * Inflates a new attendance entry on each call, so nothing carries over between entries. Type
	 * 1 shows the entering-school label and type 2 the leaving-school label; any other value
	 * leaves the layout's own text. A time that DateUtil.formatShortTimeString cannot format is
	 * logged, and the layout's time text stays.
	 */
	private View getNormalLayout(int fType, String fTime, boolean isLine) {
		View curView = mInflater.inflate(
				R.layout.attendance_records_normal_layout, null);
		TextView tvType = (TextView) curView
				.findViewById(R.id.attendance_list_item_type);
		if(fType == 1){
			tvType.setText("入校");
		}else if(fType == 2){
			tvType.setText("离校");
		}
	
		TextView tvTime = (TextView) curView
				.findViewById(R.id.attendance_list_item_time);
		try {
			String time = DateUtil.formatShortTimeString(fTime);
			tvTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView ivLine = (ImageView) curView
				.findViewById(R.id.attendance_list_item_line);
		if (isLine) {
			ivLine.setVisibility(View.VISIBLE);
		} else {
			ivLine.setVisibility(View.INVISIBLE);
		}
		return curView;
	}

	/**
	 * Inflates a leave entry that shows the leave start time, formatted as in getNormalLayout. The
	 * record is stored as the tag of both the icon and the whole entry, and each click handler
	 * reads it back from the clicked view's tag, so a tap on either one reports the same record.
	 */
	private View getLeaveLayout(LeaveViewModel leave, boolean isLine) {
		View curView = mInflater.inflate(
				R.layout.attendance_records_leave_layout, null);
		TextView tvLeaveType = (TextView) curView
				.findViewById(R.id.attendance_list_item_leave_type);
		
		TextView tvTime = (TextView) curView
				.findViewById(R.id.attendance_list_item_leave_time);
		try {
			String time = DateUtil.formatShortTimeString(leave.getFStartTime());
			tvTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ImageView ivLeave = (ImageView) curView
				.findViewById(R.id.attendance_list_item_leave_img);
		ivLeave.setTag(leave);
		ivLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaveViewModel leave = (LeaveViewModel) v.getTag();
				leaveOnClick.onLeaveClick(leave);
			}
		});
		
		curView.setTag(leave);
		curView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LeaveViewModel leave = (LeaveViewModel) v.getTag();
				leaveOnClick.onLeaveClick(leave);
			}
		});

		ImageView ivLine = (ImageView) curView
				.findViewById(R.id.attendance_list_item_leave_line);
		if (isLine) {
			ivLine.setVisibility(View.VISIBLE);
		} else {
			ivLine.setVisibility(View.INVISIBLE);
		}
		return curView;
	}
}
