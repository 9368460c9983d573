/*
 * Runs the app's main screen: a four-tab pager built by MyAdapter that opens on the tab saved
 * under "first_page" plus the user's FUID. A push message arrives as a "getuiid" extra in onCreate
 * or onNewIntent and goes to viewMessageDetail. That method opens a detail screen or sends a local
 * broadcast back here, depending on the message type, and marks the notice read. handleReceiver
 * answers those broadcasts: tip-count changes swap the third tab's icon through mHandler,
 * attendance requests fetch leave info that onSuccess shows in a dialog, and chat requests jump to
 * the third tab.
 */
package com.android.SYEvlaTix.Extend.Main.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.EvlaTix.Core.Widget.indicator.Indicator;
import com.EvlaTix.Core.Widget.indicator.IndicatorViewPager;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.LeaveCustomDialog;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;
import com.android.SYEvlaTix.Extend.Contact.ui.MainContactFragment;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.ui.MainDynamicFragment;
import com.android.SYEvlaTix.Extend.Dynamic.ui.SystemNoticeDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkCourseDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MainParentTeamFragment;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.LocalBean.VersionInfoModel;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.Extend.User.ui.MainUserFragment;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.DataBase.ConversationSqlManager;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Type;

public class AppMainActivity extends BaseActivity {
	/**
	 * Actions handled by handleReceiver once registered in onCreate; viewMessageDetail sends them
	 * through LocalBroadcastManager.
	 */
	public static String ACTION_TIPS_COUNT = "actionTipsCount";
	public static String ACTION_SHOW_ATTENDANCE = "actionShowAttdance";

	public static String ACTION_VIEW_DETAIL = "action_view_detail";

	public static String ACTION_VIEW_CHAT = "action_view_chat";

	/**
	 * Set to true just before finish() on the second back press within the exit window.
	 */
	public static boolean isBackToWelCome = false;

	private MyAdapter mAdapter;
	private String[] ids = {};

	//0、家校通。1、通讯录。2、会话 3、我的
	private int type = 0;


	private AppBaseDialog dialog;

	private boolean isCheckUpdata = false;

	/**
	 * True when the routed message type was 9999, false for any other unmatched type; both cases
	 * also switch to the third tab.
	 */
	public static boolean isChatToDynamic;
	/**
	 * Static, so each onCreate replaces it with the newest instance's pager.
	 */
	private static IndicatorViewPager indicatorViewPager;

	private BackCountTask backCountTask;

	/**
	 * Holds the most recently created instance until it is destroyed, so viewMessageDetail can start activities and send
	 * broadcasts without an instance of its own.
	 */
	private static Context cContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View layout = loadContentView(R.layout.activity_app_main);
		cContext=this;
		setTitleBarVisible(false);

		ViewPager viewPager = (ViewPager) layout.findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) layout.findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);
		// Swiping is turned off, so the page changes only through the indicator or setCurrentItem.
		viewPager.setCanScroll(false);
		// A limit of 5 is above the four pages, so every tab fragment stays alive once created.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setPrepareNumber(4);
		// The starting tab is stored per user, because the key adds the FUID; it falls back to tab
		// 0 when nothing is saved.
		type=SharedPreferencesUtil.getIntValueByKey("first_page" + UserUtil.getInstance().getFUID() , 0);

		indicatorViewPager.setCurrentItem(type, true);

		setProgressBarVisible(false);
		setContentLayoutVisible(true);

		if (! SharedPreferencesUtil.getBooleanValueByKey("createShortcut",false)){
			KLApplication.getInstance_2().creatShortCut(this);
		}

		registerReceiver(new String[]{ACTION_TIPS_COUNT, ACTION_SHOW_ATTENDANCE,ACTION_VIEW_CHAT});

		KLApplication.onIMChatLogin();

		initGeTui();
		try {
			String id = getIntent().getStringExtra("getuiid");
			// This local type is the message kind, not the tab index held in the field of the same
			// name.
			int type = getIntent().getIntExtra("type", -1);

			LogUtil.e("AppmianActivity onCreate.");

			// With no "getuiid" extra, getStringExtra gives null, isEmpty throws, and the catch
			// below logs it and skips routing.
			if (!id.isEmpty()) {
				viewMessageDetail(id,type);
				// The id is removed after routing so a later read of this intent finds no id to
				// route.
				getIntent().removeExtra("getuiid");
			}
		} catch (Exception ex) {
			LogUtil.e("AppmianActivity onCreate routing skipped: " + ex);
		}


		// The version check runs unless "checkUpdate" is stored as false; it defaults to true.
		isCheckUpdata = SharedPreferencesUtil.getBooleanValueByKey("checkUpdate", true);

		if (isCheckUpdata){
			checkAppUpdate();
		}
	}

	@Override
	protected void onNewIntent(Intent intent){

		super.onNewIntent(intent);
		try {
			String id = intent.getStringExtra("getuiid");
			int type = intent.getIntExtra("type", -1);

			// A missing extra throws here in the same way, and the empty catch skips routing;
			// setIntent still runs afterwards.
			if (!id.isEmpty()) {
				LogUtil.e("id:" + id +" type:"+type);
				viewMessageDetail(id,type);
				intent.removeExtra("getuiid");
				intent.removeExtra("type");
			}
		} catch (Exception ex) {
		}
		// Later getIntent calls return this intent, with the routing extras already stripped.
		setIntent(intent);

	}




	/**
	 * Tip-count broadcasts are funnelled through this main-looper handler, so the icon swap and
	 * tab redraw run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Unread notices plus unread chat sessions; for example 2 + 0 = 2 is above 0 and
				// picks dynamic_select2. Only the third icon differs between the two branches.
				int temp = NoticeSQLManager.getUnReadCount() + ConversationSqlManager.getInstance().qureySessionUnreadCount();
				if(temp>0){
					mAdapter.setTabIcon(new int[] { R.drawable.app_main_tab_jxt_select,
							R.drawable.app_main_tab_site_select,
							R.drawable.app_main_tab_dynamic_select2,
							R.drawable.app_main_tab_app_center_select });
				}else{
					mAdapter.setTabIcon(new int[] { R.drawable.app_main_tab_jxt_select,
							R.drawable.app_main_tab_site_select,
							R.drawable.app_main_tab_dynamic_select,
							R.drawable.app_main_tab_app_center_select });
				}

				// Makes the indicator call getViewForTab again so the new icon array is drawn.
				indicatorViewPager.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points at this instance, so destroying an older
		// instance leaves a newer one's context in place.
		if (cContext == this) {
			cContext = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// The tag matches the request name used in showAttendanceDetail; once pharseZipResult has
		// run, getContent is read as a LeaveViewModel.
		if (mTag.equals("Attendance/GetLeaveInfo")) {

            if (response.getContent() != null) {
                Type zipType = new TypeToken<LeaveViewModel>() {
                }.getType();
                RequestHelper.pharseZipResult(response, zipType);
                LeaveViewModel leaveModel = (LeaveViewModel) response.getContent();
                if (leaveModel != null) {
                	showLeaveDialog(leaveModel);
                }
            } else {
                showToast("加载的信息不存在。");
            }
            // Reset on both branches so the next leave request can start.
            isLeaveLoading = false;

        }else if (mTag.equals("System/GetVersion")){
			Type zipType = new TypeToken<VersionInfoModel>(){
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				VersionInfoModel versionInfoModel = (VersionInfoModel) response.getContent();
				// A newer server build triggers the prompt; for example 12 against an installed 11
				// shows the dialog, while equal numbers do nothing.
				int fVersionNo = versionInfoModel.getFVersionNo();
				if (fVersionNo > KLApplication.getInstance_2().getCurrentVersion()) {
					// 表示有版本更新
					showDialog();
				}

			}
		}
	}

	@Override
	public void onFailed(String mTag, String error) {
		// Every failed request shows its error text, whatever its tag.
		if (error != null) {
			showToast(error);
		}
		if (mTag.equals("Attendance/GetLeaveInfo")) {
			isLeaveLoading = false;
		}
	}

	/**
	 * 请假显示
	 */
	private boolean isLeaveLoading = false;

	/**
	 * isLeaveLoading lets only one GetLeaveInfo request run at a time; a null id, or a request
	 * already pending, is ignored until onSuccess or onFailed clears the flag for this tag.
	 */
	private void showAttendanceDetail(String leaveID) {
		if (leaveID != null && !isLeaveLoading) {
			isLeaveLoading = true;

			KLApplication
					.getInstance_2()
					.doRequest(
							mContext,
							"Attendance/GetLeaveInfo",
							AttendanceWebParam.paraGetLeaveInfo,
							new String[] { leaveID }, mWebService, mWebService);
		}
	}

	private LeaveCustomDialog leaveCustomDialog;

	/**
	 * Only one leave dialog exists at a time: while one is showing, new leave data is dropped.
	 * onFinish dismisses it and nulls the field so the next one can appear. It is built on the
	 * application context, not the activity.
	 */
	private synchronized void showLeaveDialog(LeaveViewModel leave) {
		if (leaveCustomDialog == null) {
			leaveCustomDialog = new LeaveCustomDialog(KLApplication.getInstance_2().getContext(), leave.getClassName()+" "+leave.getStudentName(), leave, R.style.MyDialog,
					new LeaveCustomDialog.DialogListener() {
						@Override
						public void onFinish() {
							leaveCustomDialog.dismiss();
							leaveCustomDialog=null;
						}
					});
			leaveCustomDialog.setCancelable(false);
			leaveCustomDialog.show();
		}
	}

	private void initGeTui() {
		// SDK初始化，第三方程序启动时，都要进行SDK初始化工作
		PushManager.getInstance().initialize(KLApplication.getInstance_2().getApplicationContext());

	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);

		// Each broadcast is dispatched by its action; the three handled actions are the ones
		// registered in onCreate.
		if (intent.getAction().equals(ACTION_TIPS_COUNT)) {
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		} else if(intent.getAction().equals(ACTION_SHOW_ATTENDANCE)){
			showAttendanceDetail(intent.getStringExtra("leaveID"));
		}
		else if(intent.getAction().equals(ACTION_VIEW_CHAT)){
			if(indicatorViewPager!=null)
			   indicatorViewPager.setCurrentItem(2, false);
			LogUtil.e("indicatroviewPager set chatting fragment");
		}
	}

	/**
	 * Supplies each tab's label, icon and fragment by position.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabNames = { "家校通", "通讯录", "动态","我的" };

		private int[] tabIcons = { R.drawable.app_main_tab_jxt_select,
				R.drawable.app_main_tab_site_select,
				R.drawable.app_main_tab_dynamic_select,
				R.drawable.app_main_tab_app_center_select };

		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
			// The labels come from the resource array, so getCount follows its length. tabIcons
			// and getFragmentForPage cover positions 0–3, so the array must not hold more than
			// four entries.
			tabNames = getResources().getStringArray(R.array.maintabname);
		}

		/**
		 * Replaces the whole array; the change shows only on the next getViewForTab, which is why
		 * the handler calls notifyDataSetChanged.
		 */
		public void setTabIcon(int[] tabIcons) {
			this.tabIcons = tabIcons;
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// A recycled tab view is reused when given; otherwise one is inflated, and the root of
			// tab_main must be a TextView for the cast.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Positions outside 0–3 return null.
			Fragment f = null;
			switch (position) {
			case 0:
				f = new MainParentTeamFragment();
				break;
			case 1:
				f = new MainContactFragment();
				break;
			case 2:
				f = new MainDynamicFragment();
				break;
			case 3:
				f = new MainUserFragment();
				break;
			}

			return f;
		}
	}

	/**
	 * A static method, so it relies on cContext being set by a live instance. It marks the message
	 * read in preferences under FUID + id (for example "u1" + "42" gives "u142"), routes by type,
	 * then updates the notice database.
	 */
	public static void viewMessageDetail(String id,int type)
	{
		String messId = UserUtil.getInstance().getFUID() + id;
		// A null FSDID becomes "" for the read-status update.
		String studentID = UserUtil.getInstance().getFSDID() == null ? "" : UserUtil.getInstance().getFSDID();
		SharedPreferencesUtil.setBooleanValueByKey(messId, true);
		Intent intent = new Intent();
		switch (type) {
			case 0:
			case 3:
				intent.putExtra("id", id);
				intent.setClass(cContext, InfoDetailActivity.class);
				cContext.startActivity(intent);
				break;

            case 1:
                // Parents (FType 1) get typedetail 0 plus their child's studentId; other users get
                // 2 if they can publish homework, otherwise 1.
                int typedetail = 0;
				if (UserUtil.getInstance().getUserInfo().getFType() == 1)
				{
					// 家长
					String studentId = UserUtil.getInstance().getUserInfo().getParentIdentity().getFSDID();
					intent.putExtra("studentId", studentId);
				} else {
					if (UserUtil.getInstance().isPublishHomework()) {
						//班主任
						typedetail = 2;
					} else {
						// 课代表，直接进入作业详情
						typedetail = 1;
					}
				}
				intent.putExtra("workId", id);
				intent.putExtra("type", typedetail);
                intent.setClass(cContext, ParentHomeworkCourseDetailActivity.class);
                cContext.startActivity(intent);
                break;

            case 2:
            case 5:
				intent.putExtra("id", id);
				intent.setClass(cContext, SystemNoticeDetailActivity.class);
				cContext.startActivity(intent);
				break;

			// Type 4 opens no screen; it broadcasts the leave id, and handleReceiver turns that
			// into showAttendanceDetail.
			case 4:
				intent.setAction(ACTION_SHOW_ATTENDANCE);
				intent.putExtra("leaveID", id);
				LocalBroadcastManager.getInstance(cContext).sendBroadcast(intent);
				break;
			case 9999:
				LocalBroadcastManager.getInstance(cContext).sendBroadcast(new Intent(ACTION_VIEW_CHAT));
				isChatToDynamic = true;
				break;
			// A type of -1 (the extra was missing) also lands here.
			default:
				LocalBroadcastManager.getInstance(cContext).sendBroadcast(new Intent(ACTION_VIEW_CHAT));
				isChatToDynamic = false;
				break;
		}
		int result = NoticeSQLManager.updateReadStatus(id, studentID);
		// Tip and refresh broadcasts are sent only when the update changed at least one row.
		if (result > 0) {
			// 广播改变提示
			LocalBroadcastManager.getInstance(cContext).sendBroadcast(new Intent(ACTION_TIPS_COUNT));
			LocalBroadcastManager.getInstance(cContext).sendBroadcast(new Intent("action_refresh"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Counts back presses inside the current window; BackCountTask resets it to 0.
	 */
	private int backCount = 0;

	/**
	 * 两次按返回键退出程序
	 */
	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		// Auto-repeats from a held key have a repeat count above 0 and are not counted.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			backCount++;

			if (backCount < 2) {
				Toast.makeText(this, getString(R.string.string_press_again_exit), Toast.LENGTH_SHORT).show();
				// Any earlier timer is cancelled; a cancelled AsyncTask runs no onPostExecute, so
				// only the newest timer resets the count.
				if (backCountTask != null) {
					backCountTask.cancel(true);
				}

				backCountTask = new BackCountTask();
				backCountTask.execute();

			} else {
				isBackToWelCome=true;
				finish();
			}
			// The key is consumed, so the first press does not close the activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class BackCountTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The 3000 ms sleep is the window for the second press.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			backCount = 0;
		}
	}

	/**
	 * 版本跟新
	 */
	private void checkAppUpdate() {
		// 查询当前应用版本
		KLApplication
				.getInstance_2()
				.doRequest(
						this,
						"System/GetVersion",
						UserWebParam.paraGetSysVersion,
						new Object[] {1,
								KLApplication.getInstance_2().getMobileParamInstence().getFSysVer(),
                                KLApplication.getInstance_2().getCurrentVersion(),2},
						mWebService, mWebService);
	}

	/**
	 * The positive button opens the app_download_page URL with ACTION_VIEW and leaves the dialog
	 * open; only the negative button dismisses it.
	 */
	private void showDialog() {
		dialog = new AppBaseDialog(AppMainActivity.this, "版本跟新", R.style.MyDialog,
				"发现新的版本，是否更新", "确定", "取消", new AppBaseDialog.DialogListener() {
					@Override
					public void onPositive() {

						String app_download_page = getString(R.string.app_download_page);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);

						Uri content_url = Uri.parse(app_download_page);
						intent.setData(content_url);

						startActivity(intent);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});

		dialog.show();
	}
}
