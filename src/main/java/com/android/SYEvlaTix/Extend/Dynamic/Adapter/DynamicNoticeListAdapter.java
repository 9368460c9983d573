/*
 * Binds the notices of one category to a swipe-menu list, shading each row by its unread flag and
 * formatting its time. The inner click listener is built for one row position. It opens a detail
 * screen chosen by the notice type, then marks the notice read in the local database. It then
 * redraws that row in place through the list's adapter and sends a local action_refresh broadcast.
 * The caller replaces the whole list through notifyDataSetChanged(list).
 */
package com.android.SYEvlaTix.Extend.Dynamic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.LocalBean.NoticeType;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.ui.SystemNoticeDetailActivity;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkCourseDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

import java.util.ArrayList;

public class DynamicNoticeListAdapter extends BaseAdapter {

	private static final String ACTION_REFRESH = "action_refresh";
	private Context mContext;
	private ArrayList<MciDynamicNoticeItem> mList = new ArrayList<MciDynamicNoticeItem>();

	/**
	 * The list this adapter feeds; the click listener uses it to find and redraw a row that is on
	 * screen.
	 */
	private SwipeMenuListView parent;

	public DynamicNoticeListAdapter(Context context, SwipeMenuListView p_Parent) {
		this.mContext = context;
		this.parent = p_Parent;
	}

	/**
	 * Keeps the caller's list, not a copy; getItem indexes into it directly.
	 */
	public void notifyDataSetChanged(ArrayList<MciDynamicNoticeItem> list) {
		this.mList = list;
		DynamicNoticeListAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MciDynamicNoticeItem getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag; recycled rows
		// reuse them, so every visible field is rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dynamic_notice_list_item, null, false);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.titleTv);
			holder.anthorTextView = (TextView) convertView
					.findViewById(R.id.anthorTv);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTv);
			holder.enterButton = (ImageView) convertView
					.findViewById(R.id.enterBtn);
			holder.rlContent = (RelativeLayout) convertView
					.findViewById(R.id.content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MciDynamicNoticeItem noticeItem = getItem(position);

		// An UnRead value of exactly 1 selects the pressed text colour for all three fields, and
		// any other value uses the default colour; both branches set every field, so recycled rows
		// don't keep the other colour.
		if(noticeItem.getUnRead() == 1){
			holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			holder.anthorTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			holder.timeTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
		}else{
			holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
			holder.anthorTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
			holder.timeTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
		}
		holder.titleTextView.setText(noticeItem.getFTitle());
		holder.anthorTextView.setText(noticeItem.getFUName());
		// The time is reformatted as year-month-day hour:minute; any exception, e.g. from an
		// unparseable string, falls back to the raw server text.
		try {
			holder.timeTextView.setText(DateUtil.formatDateString(
					noticeItem.getFTime(), "yyyy-MM-dd HH:mm"));
		} catch (Exception e) {
			holder.timeTextView.setText(noticeItem.getFTime());
		}
		// The background is reset to white on every bind.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_white));
		return convertView;
	}

	private static class ViewHolder {
		public RelativeLayout rlContent;
		public TextView titleTextView;
		public TextView anthorTextView;
		public TextView timeTextView;
		public ImageView enterButton;
	}

	/**
	 * Click handler tied to a fixed row position; the item is read again at click time, so the
	 * position must still be valid in the current list.
	 */
	private class onViewClickListener implements View.OnClickListener {
		private int position;

		public onViewClickListener(int p_position) {
			super();
			this.position = p_position;
		}

		@Override
		public void onClick(View v) {
			MciDynamicNoticeItem mNoticeItem = getItem(position);
			try {
				Intent intent = new Intent();
				// Each notice type goes to its own screen; a type that matches no branch starts
				// nothing but still reaches the read-status update below.
				int type = mNoticeItem.getFType();

				// 请假
				if (type == NoticeType.Attendance.getValue()) {
					// Leave notices are not opened directly: a local broadcast carrying the leave
					// ID goes to receivers of ACTION_SHOW_ATTENDANCE.
					intent.setAction(AppMainActivity.ACTION_SHOW_ATTENDANCE);
					intent.putExtra("leaveID", mNoticeItem.getID());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							intent);
				}
				// 作业
				else if (type == NoticeType.HomeWork.getValue()) {

					String workId = mNoticeItem.getID();
					int UserType = 0;
					// A user whose FType is 1 takes the parent branch and gets the course detail
					// for the student named in their parent identity, with type extra 0. Every
					// other user type is treated as a teacher and gets a view model built from the
					// notice's ID, time and title.
					if (UserUtil.getInstance().getUserInfo().getFType() == 1) {
						// 家长
						String studentId = UserUtil.getInstance()
								.getUserInfo().getParentIdentity().getFSDID();
						intent.putExtra("workId", workId);
						intent.putExtra("studentId", studentId);
						intent.putExtra("type", UserType);
						intent.setClass(mContext,
								ParentHomeworkCourseDetailActivity.class);
					} else {
						// 教师
						HomeworkListForTeacherViewModel t_HomeworkListForTeacherViewModel = new HomeworkListForTeacherViewModel();
						t_HomeworkListForTeacherViewModel.setFHWID(workId);
						t_HomeworkListForTeacherViewModel.setFPubTime(mNoticeItem.getFTime());
						t_HomeworkListForTeacherViewModel.setFTitle(mNoticeItem.getFTitle());
						intent.putExtra("show_homework_list_teacher", t_HomeworkListForTeacherViewModel);
						intent.setClass(mContext,
								ParentHomeworkForTeacherDetailActivity.class);
					}
					mContext.startActivity(intent);
				}
				// 通知和学校信息通知
				else if (type == NoticeType.ClassInfo.getValue()
						|| type == NoticeType.SchoolInfo.getValue()) {

					intent.putExtra("id", mNoticeItem.getID());
					intent.setClass(mContext, InfoDetailActivity.class);
					mContext.startActivity(intent);
				}
				// 系统公共、通知
				else if (type == NoticeType.SystemNotice.getValue()
						|| type == NoticeType.NormalNotice.getValue()) {

					intent.putExtra("id", mNoticeItem.getID());
					intent.setClass(mContext, SystemNoticeDetailActivity.class);
					mContext.startActivity(intent);
				}
				// 我的班圈和我的班级
				else if (type == NoticeType.ClassCicle.getValue()
						|| type == NoticeType.MyClass.getValue()) {
					intent.putExtra("id", mNoticeItem.getID());
					intent.setClass(mContext, TopicDetailActivity.class);
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				// Any exception while building or starting the intent, such as missing user info,
				// shows an access-denied toast; the read update below still runs.
				ToastUtils.showMessage("对不起，您无法访问该信息。");
			}

			// A null FSDID is passed as an empty string. The item is flagged, its row redrawn and
			// the refresh broadcast sent only when the database update reports at least one
			// changed row.
			if (NoticeSQLManager.updateReadStatus(getItem(position).getID(),getItem(position).getFSDID() == null?"":getItem(position).getFSDID()) > 0) {

				getItem(position).setUnRead(1);
				// The on-screen child index is the adapter position minus the first visible
				// position, e.g. position 7 with 5 first visible is child 2; getView rebinds that
				// existing child in place instead of calling notifyDataSetChanged.
				View itemView = parent.getChildAt(position
						- parent.getFirstVisiblePosition());
				parent.getAdapter().getView(position, itemView, parent);
				
				// A bare ACTION_REFRESH local broadcast with no extras is sent after a successful
				// update.
				Intent intent = new Intent();
				intent.setAction(ACTION_REFRESH);
				
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

		}
	};
}
