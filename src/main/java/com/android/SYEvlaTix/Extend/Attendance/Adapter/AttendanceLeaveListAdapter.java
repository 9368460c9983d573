/*
 * Shows leave records in a list, one row per LeaveListViewModel, laid out from
 * attendance_leavelist_item with class name, student name and the start and return times. Both
 * times are reformatted by DateUtil.formatShortTimeString before display. The adapter takes
 * mInflater and getList() from BaseListAdapter, and bindView is called for each position, reusing
 * the row view it is passed when there is one. Each time section is shown or hidden explicitly on
 * every call, so a reused row never keeps the visibility left by the record it showed before.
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
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveListViewModel;

import java.util.List;

public class AttendanceLeaveListAdapter extends BaseListAdapter<LeaveListViewModel> {
    public AttendanceLeaveListAdapter(Context context, List<LeaveListViewModel> data) {
        super(context, data);
    }

    /**
     * Builds or reuses the row for the record at position and fills it from getList(), so position
     * must be a valid index into that list.
     */
    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.attendance_leavelist_item, null);
        }

        // The record is read fresh for each call, so changes to the backing list appear on the
        // next bind.
        LeaveListViewModel leaveListViewModel = getList().get(position);
        TextView tvClass = ViewHolder.get(view, R.id.attendance_leavelist_item_class);
        TextView tvStudent = ViewHolder.get(view, R.id.attendance_leavelist_item_student);
        LinearLayout llLeaveTime = ViewHolder.get(view, R.id.attendance_leavelist_item_leave_ll);
        TextView tvStartTime = ViewHolder.get(view, R.id.attendance_leavelist_item_leave_startime);
        LinearLayout llLxTime = ViewHolder.get(view, R.id.attattendance_leavelist_item_lx_ll);
        TextView tvLxTime = ViewHolder.get(view, R.id.attendance_leavelist_item_leave_lxtime);
        ImageView ivNumber = ViewHolder.get(view, R.id.attendance_leavelist_item_iv);

        tvClass.setText(leaveListViewModel.getFClassName());
        tvStudent.setText(leaveListViewModel.getFStudentName());
        // When StringUtils.isNull reports no start time, the whole start section is hidden rather
        // than shown empty.
        if (StringUtils.isNull(leaveListViewModel.getFStartTime())) {
            llLeaveTime.setVisibility(View.GONE);
        } else {
            llLeaveTime.setVisibility(View.VISIBLE);
            // A formatting failure is only printed, so the row stays visible and the text view
            // keeps whatever text it already had.
            try {
                String starttime = DateUtil.formatShortTimeString(leaveListViewModel.getFStartTime());
                tvStartTime.setText(starttime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty end time means the leave has not been closed yet, so the return-time section is
        // hidden for that row.
        if (StringUtils.isNull(leaveListViewModel.getFEndTime())) {
            llLxTime.setVisibility(View.GONE);
        } else {
            llLxTime.setVisibility(View.VISIBLE);
            try {
                String endtime = DateUtil.formatShortTimeString(leaveListViewModel.getFEndTime());
                tvLxTime.setText(endtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }
}
