/*
 * Shows a locally stored notice list for the org id and FType taken from the launching intent,
 * scoped by a student id derived from the current user. getList queries NoticeSQLManager on a
 * worker thread and hands the result to the main-looper handler, which fills the adapter or shows
 * the empty-state tips image. Swiping a row offers a single delete action that removes the record,
 * reloads the list and broadcasts ACTION_REFRESH. Tapping a row opens a screen chosen by the
 * notice's type, then marks the record read, redraws that row and broadcasts refresh and
 * tips-count intents. FOrgId, FSdid and FType must be set in onCreate before getList first runs.
 */
package com.android.SYEvlaTix.Extend.Dynamic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenu;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuCreator;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuItem;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeListAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.LocalBean.NoticeType;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkListForTeacherViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkCourseDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicDetailActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

import java.util.ArrayList;

public class DynamicNoticeListActivity extends BaseActivity {

	/**
	 * Local broadcast action sent after a successful delete and after a read-status update that
	 * changed at least one row.
	 */
	private final static String ACTION_REFRESH = "action_refresh";
	/**
	 * The what-code on the message posted by getList; the handler ignores any other code.
	 */
	private final static int LOAD_COMPLETE = 1;

	private DynamicNoticeListAdapter listAdapter;
	private SwipeMenuListView slideListView;
	private String FOrgId;
	/**
	 * Student id used to scope the query, delete and read update; it is empty unless the user is
	 * FType 1 and bound (see onCreate).
	 */
	private String FSdid;
	private String FType;

	/**
	 * Bound to the main looper, so adapter and view updates from getList's result run on the UI
	 * thread although the query itself runs on a worker.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_COMPLETE: {
				setProgressBarVisible(false);

				@SuppressWarnings("unchecked")
				ArrayList<MciDynamicNoticeItem> mList = ((ArrayList<MciDynamicNoticeItem>) msg.obj);
				// A null or empty result still replaces the adapter data with a new empty list, so
				// a deleted last row disappears, and the tips image is shown in its place.
				if (mList != null && mList.size() > 0) {
					setTipsImageViewVisible(false);
					listAdapter.notifyDataSetChanged(mList);
				} else {
					ArrayList<MciDynamicNoticeItem> mList1 = new ArrayList<>();
					listAdapter.notifyDataSetChanged(mList1);
					setTipsImageViewVisible(true);
				}

				// Content is revealed on both branches, after the progress bar has been hidden.
				setContentLayoutVisible(true);
			}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleBar(true, true, false);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		FOrgId = intent.getStringExtra("FOrgId");
		FType = intent.getStringExtra("FType");
		// FSdid is the bound parent identity's FSDID only when the user type is 1 and isBind is
		// true; for example type 2, or type 1 unbound, gives an empty string, which getList then
		// passes to the query.
		if (UserUtil.getInstance().getFType() == 1) {
			if (UserUtil.getInstance().isBind()) {
				FSdid = UserUtil.getInstance().getParentIdentityInfo()
						.getFSDID();
			} else {
				FSdid = "";
			}
		} else {
			FSdid = "";
		}
		getTitleBar().setMiddleText(title);
		getTitleBar().setLeftBackgroundResource(R.drawable.btn_bar_back);

		// The list view is built in code rather than inflated, then handed to loadContentView as
		// the page content.
		slideListView = new SwipeMenuListView(mContext);
		slideListView.setCacheColorHint(Color.parseColor("#00000000"));
		slideListView.setDivider(getResources().getDrawable(
				R.drawable.list_item_divider));
		slideListView.setFastScrollEnabled(false);
		slideListView.setHeaderDividersEnabled(false);
		slideListView.setFooterDividersEnabled(false);
		slideListView.setFadingEdgeLength(0);
		slideListView.setSelector(getResources().getDrawable(
				R.drawable.list_item_selector));

		loadContentView(slideListView);

		// The adapter must exist before getList runs, because the handler writes results straight
		// into listAdapter.
		listAdapter = new DynamicNoticeListAdapter(mContext, slideListView);
		slideListView.setAdapter(listAdapter);

		// Every row gets the same one-item menu, so the click listener below only handles index 0,
		// the delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(90));
				// set item title
				deleteItem.setTitle(getResources().getString(R.string.btn_delete));
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		slideListView.setMenuCreator(creator);

		// listener item click event
		slideListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							if (listAdapter != null) {
								// The record is matched by its ID plus FSDID, with a null FSDID
								// passed as an empty string; a positive row count counts as
								// success and triggers a full reload through getList rather than
								// removing the row from the adapter.
								int result = NoticeSQLManager.deleteMessageById(
										listAdapter.getItem(position).getID(),
										listAdapter.getItem(position).getFSDID() == null ? ""
												: listAdapter.getItem(position)
														.getFSDID());
								if (result > 0) {
									getList();
									showToast(getResources().getString(R.string.delete_success));
									Intent intent = new Intent();
									intent.setAction(ACTION_REFRESH);
									LocalBroadcastManager.getInstance(mContext)
											.sendBroadcast(intent);

								} else {
									showToast(getResources().getString(R.string.delete_failed));
								}
							}
							break;
						}
						return false;
					}
				});

		// Initial load; the content stays hidden until LOAD_COMPLETE arrives, about 500 ms after
		// the query returns.
		getList();

		slideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Routing depends on the notice's FType; a type matching none of the branches
				// opens nothing, but the item is still marked read below.
				MciDynamicNoticeItem noticeItem = listAdapter.getItem(position);
				try {
					Intent intent = new Intent();
					int type = noticeItem.getFType();
					// Attendance notices are not opened here: AppMainActivity is asked by local
					// broadcast to show the leave record with this ID.
					if (type == NoticeType.Attendance.getValue()) {
						intent.setAction(AppMainActivity.ACTION_SHOW_ATTENDANCE);
						intent.putExtra("leaveID", noticeItem.getID());
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(intent);

					} else if (type == NoticeType.HomeWork.getValue()) {
						// 作业
						String workId = noticeItem.getID();
						// Parents (user FType 1) open the course detail with type 0 and their
						// student id; teachers allowed to publish get the same screen with type 2;
						// other teachers get the teacher detail screen, built from a view model
						// carrying the notice's ID, time and title.
						if (UserUtil.getInstance().getUserInfo().getFType() == 1) {
							String studentID = UserUtil.getInstance()
									.getUserInfo().getParentIdentity()
									.getFSDID();
							intent.putExtra("workId", workId);
							intent.putExtra("studentId", studentID);
							intent.putExtra("type", 0);
							intent.setClass(mContext,
									ParentHomeworkCourseDetailActivity.class);
						} else {
							if (UserUtil.getInstance().isPublishHomework()) {
								intent.putExtra("workId", workId);
								intent.putExtra("type", 2);
								intent.setClass(mContext,
										ParentHomeworkCourseDetailActivity.class);
							} else {
								HomeworkListForTeacherViewModel params = new HomeworkListForTeacherViewModel();
								params.setFHWID(workId);
								params.setFPubTime(noticeItem.getFTime());
								params.setFTitle(noticeItem.getFTitle());
								intent.putExtra("show_homework_list_teacher",
										params);
								intent.setClass(mContext,
										ParentHomeworkForTeacherDetailActivity.class);
							}
						}
						mContext.startActivity(intent);
					} else if (type == NoticeType.ClassInfo.getValue()
							|| type == NoticeType.SchoolInfo.getValue()) {
						intent.putExtra("id", noticeItem.getID());
						intent.setClass(mContext, InfoDetailActivity.class);
						mContext.startActivity(intent);
					} else if (type == NoticeType.SystemNotice.getValue()
							|| type == NoticeType.NormalNotice.getValue()) {
						intent.putExtra("id", noticeItem.getID());
						intent.setClass(mContext,
								SystemNoticeDetailActivity.class);
						mContext.startActivity(intent);
					} else if (type == NoticeType.ClassCicle.getValue()
							|| type == NoticeType.MyClass.getValue()) {
						intent.putExtra("id", noticeItem.getID());
						intent.setClass(mContext, TopicDetailActivity.class);
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
					// Any exception while building or starting the intent shows a fixed toast
					// instead of leaving the listener; the read-status update below still runs.
					ToastUtils.showMessage("对不起，您无法访问该信息。");
				}

				// Runs after routing whether or not it succeeded; a positive row count sets UnRead
				// to 1 on the in-memory item and redraws only this row.
				if (NoticeSQLManager.updateReadStatus(listAdapter
						.getItem(position).getID(),
						listAdapter.getItem(position).getFSDID() == null ? ""
								: listAdapter.getItem(position).getFSDID()) > 0) {
					listAdapter.getItem(position).setUnRead(1);
					// The clicked row is on screen, so position minus the first visible position
					// gives its child index, e.g. position 12 with first visible 10 is child 2;
					// passing that view to getView rebinds it in place without a reload.
					View itemView = slideListView
							.getChildAt(position
									- slideListView.getFirstVisiblePosition());
					slideListView.getAdapter().getView(position, itemView,
							slideListView);

					Intent intent = new Intent();
					intent.setAction(ACTION_REFRESH);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							intent);

				}
				// The tips-count broadcast is sent on every click, even when the update changed no
				// row.
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(AppMainActivity.ACTION_TIPS_COUNT));
			}
		});
	}

	/**
	 * Each call starts a new thread that runs the query off the main thread and posts the list as
	 * msg.obj with a 500 ms delay; the handler applies each result as it arrives.
	 */
	private void getList() {
		new Thread() {
			public void run() {
				Message tmsg = mHandler.obtainMessage();
				tmsg.what = LOAD_COMPLETE;
				tmsg.obj = NoticeSQLManager.queryListByOrgId(FOrgId, FSdid,
						FType);
				mHandler.sendMessageDelayed(tmsg, 500);
			}
		}.start();
	}

	/**
	 * Network callbacks required by BaseActivity; nothing in this screen issues a request, so they
	 * stay empty.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

}
