/*
 * Renders each teacher-side attendance group as a titled row whose inner container is rebuilt on
 * every bind, with attendance entries first and leave entries after them. The group's title is
 * passed into each leave entry, and a tap on that entry hands the title to the listener together
 * with the leave record. A connector line shows under every entry except the last one in the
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

// 老师客户端列表适配器
public class AttendanceForTeacherAdapter extends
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

	/**
	 * Called for a tap on a leave entry or its icon; title is the title of the group row that
	 * holds the entry.
	 */
	public interface LeaveOnClick {
		public void onLeaveClick(LeaveViewModel leave, String title);
	}

	public AttendanceForTeacherAdapter(Context mContext, List<AttendanceForParentViewModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)// 直接为Item获取布局
		{
			convertView = mInflater.inflate(R.layout.attendance_teacher_item,
					null);
		}
		AttendanceForParentViewModel attendanceForTeacherViewModel = getList().get(
				position); // 取AttendanceForParentViewModel得到対象数据
		TextView tvTitle = (TextView) ViewHolder.get(convertView,
				R.id.attendance_teacher_item_title);
		tvTitle.setText(attendanceForTeacherViewModel.getFTitle());

		LinearLayout llItem = (LinearLayout) ViewHolder.get(convertView,
				R.id.attendance_teacher_item_ll);
		// Cleared before the records are read, so a reused row never keeps the entries of the
		// group it showed before.
		llItem.removeAllViews();
		List<AttendanceViewModel> listAt = attendanceForTeacherViewModel
				.getFAttendanceRecords();
		List<LeaveViewModel> listLeave = attendanceForTeacherViewModel
				.getFLeaveRecords();
		// The branch decides where the connector line ends. With 3 attendance records only, lines
		// show under entries 0 and 1; with 3 attendance and 2 leave records, all three attendance
		// entries and the first leave entry show a line, and only the last leave entry hides it.
		// When both lists are null or empty, nothing is added.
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
			// Every attendance entry keeps its line here, because the leave entries come after
			// them.
			for (int i = 0; i < listAt.size(); i++) {
				View viewItem = getNormalLayout(listAt.get(i).getFType(), listAt
						.get(i).getFTime(), true);
				llItem.addView(viewItem);
			}
			for (int i = 0; i < listLeave.size(); i++) {
				View viewItem = null;
				if (i == listLeave.size() - 1) {
					viewItem = getLeaveLayout(listLeave.get(i), false,
							attendanceForTeacherViewModel.getFTitle());
					llItem.addView(viewItem);
				} else {
					viewItem = getLeaveLayout(listLeave.get(i), true,
							attendanceForTeacherViewModel.getFTitle());
					llItem.addView(viewItem);
				}
			}
		} else if ((listAt == null || listAt.size() == 0)
				&& listLeave != null && listLeave.size() > 0) {
			for (int i = 0; i < listLeave.size(); i++) {
				View viewItem = null;
				if (i == listLeave.size() - 1) {
					viewItem = getLeaveLayout(listLeave.get(i), false,
							attendanceForTeacherViewModel.getFTitle());
					llItem.addView(viewItem);
				} else {
					viewItem = getLeaveLayout(listLeave.get(i), true,
							attendanceForTeacherViewModel.getFTitle());
					llItem.addView(viewItem);
				}
			}
		}

		return convertView;
	}

	/**
	 * Builds a new attendance entry on each call. Types 1 and 2 pick one of the two labels, and
	 * other values keep the layout's text. A time that DateUtil.formatShortTimeString cannot
	 * format is logged, and the layout's time text stays.
	 */
	private View getNormalLayout(int fType, String fTime, boolean isLine) {
		View curView = mInflater.inflate(
				R.layout.attendance_records_normal_layout, null);
		TextView tvType = (TextView) curView
				.findViewById(R.id.attendance_list_item_type);
		if (fType==1) {
			tvType.setText("入校");
		} else if (fType==2) {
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
	 * title is final so the click handlers created here can capture it; each entry carries the
	 * title of the group it was built for, while the leave record is read back from the tag of the
	 * clicked view.
	 */
	private View getLeaveLayout(LeaveViewModel leave, boolean isLine,
			final String title) {
		View curView = mInflater.inflate(
				R.layout.attendance_records_leave_layout, null);

		TextView tvLeaveType = (TextView) curView
				.findViewById(R.id.attendance_list_item_leave_type);
	

		TextView tvTime = (TextView) curView
				.findViewById(R.id.attendance_list_item_leave_time);
		try {
			// The entry shows the leave start time; if formatting throws, the error is logged and
			// the layout's time text stays.
			String time = DateUtil.formatShortTimeString(leave.getFStartTime());
			tvTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout llLeave = (LinearLayout) curView
				.findViewById(R.id.attendance_list_item_leave_ll);
		llLeave.setTag(leave);

		ImageView ivLeave = (ImageView) curView
				.findViewById(R.id.attendance_list_item_leave_img);
		ivLeave.setTag(leave);
		ivLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaveViewModel leave = (LeaveViewModel) v.getTag();
				leaveOnClick.onLeaveClick(leave, title);
			}
		});

		// The whole entry and its icon report the same record and title, so a tap anywhere on the
		// entry reaches the listener.
		curView.setTag(leave);
		curView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaveViewModel leave = (LeaveViewModel) v.getTag();
				leaveOnClick.onLeaveClick(leave, title);
			}
		});
		ImageView ivLine = (ImageView) curView
				.findViewById(R.id.attendance_list_item_leave_line);
		// Only the last entry of the combined sequence is built with isLine false, so its line is
		// hidden while its space is kept.
		if (isLine) {
			ivLine.setVisibility(View.VISIBLE);
		} else {
			ivLine.setVisibility(View.INVISIBLE);
		}
		return curView;
	}
}
