/*
 * Builds the home screen for parents, teachers and agent users. findViews inflates the page into
 * the container, fills the school or child label, wires two icon grids and then calls lazyLoad.
 * Each grid tap is checked for binding, role and VIP status before it opens a feature activity.
 * For parents the fragment fetches the child list, marks a default child and stores that child's
 * school id under the preference key "schollId". A background runnable then writes the child into
 * the stored user info and broadcasts "refreshUserInfoForCenter", which handleReceiver also
 * listens for, so the isGetParentStudentInfo and isChangedStudentInfo flags keep the
 * fetch-and-refresh loop from repeating.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView.onSelectItemListener;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceForParentActivity;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceForTeacherActivity;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceLeaveListActivity;
import com.android.SYEvlaTix.Extend.Notice.Adapter.DialogLvForNoticeAdapter;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.DictionaryViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.Adapter.ParentTeamListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.LocalBean.ParentTeamItem;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForParentActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoMainActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicMainActivity;
import com.android.SYEvlaTix.Extend.SchoolReport.ui.SchoolReportForParentActivity;
import com.android.SYEvlaTix.Extend.SchoolReport.ui.SchoolReportForTeacherActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.ChildViewModels;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.Extend.User.ui.VipActivity;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements onSelectItemListener so that onSelectedItem receives taps from an asymmetric grid,
 * while onClick and onItemClick override the base fragment's handlers.
 */
public class MainParentTeamFragment extends BaseFragment implements onSelectItemListener{

	/**
	 * Base index for new ParentTeamItem offsets; getMoreItems adds its batch size after each call,
	 * and onSaveInstanceState writes it out under "currentOffset".
	 */
	private int currentOffset;
	
	/**
	 * Created in onCreateView, holding two items on a fresh start and none after a restore;
	 * onSaveInstanceState writes its count and every item into the saved state.
	 */
	private ParentTeamListAdapter adapter;

	private ProgressBar progressBar = null;
	
	/**屏幕内容的容器*/
	private LinearLayout contentContainer;
	
	private TitleBar titleBar;
	
	private RelativeLayout rlBanner;
	
	private LinearLayout llSelectSchool;
	private ImageView ivSelectSchool;
	private TextView tvSchoolName;
	/**
	 * 代理用户可选择的学校
	 */
	private List<SchoolViewModel> schoolInfos;
	/**
	 * 代理用户可选择的学校名称
	 */
	private List<String> listSchoolName = new ArrayList<String>();
	/**
	 * School picker for agents, kept in a field so dismissDialog can close the previous one before
	 * selectSchool opens a new one.
	 */
	private Dialog filterDialog;

	/**
	 * Top grid; its index runs over icons, and the click switch uses the same index (0 for
	 * attendance, 1 for homework).
	 */
	private MenuGridLayout iconGridLayout;
	/**
	 * Two icons; getMoreItems also reads icons[i], so it must be filled before getMoreItems runs.
	 */
	private int[] icons;
	
	/**
	 * Lower grid with eight cells; each index 0 to 7 is matched by a case in initMenuGridLayout's
	 * click handler.
	 */
	private MenuGridLayout menuGridLayout;
	/**
	 * Order matters: the position of each icon must match its case in the lower grid's click
	 * switch.
	 */
	private int[] menuIcons;

	/**
	 * Current school id; every assignment in this class is followed by writing it to shared
	 * preferences under "schollId".
	 */
	private String FSID;
	/**
	 * Child id picked in the student dialog; setDefaultStudent sends exactly this value, so it
	 * must be assigned before that call.
	 */
	private String fsdid;
	
	private Dialog mStudentDialog;
	private RelativeLayout rlProgress;
	private ListView listView;
	private ImageView dBack;
	/**
	 * Children returned by the server; index i here and index i in list describe the same child,
	 * and the student dialog relies on that to map a tapped row back to a child.
	 */
	private List<ChildViewModels> guessStudentInfos = new ArrayList<ChildViewModels>();
	/**
	 * Display rows built from guessStudentInfos in the same order; more than one row is what turns
	 * on the child picker.
	 */
	private List<DictionaryViewModel> list = new ArrayList<DictionaryViewModel>();
	/**
	 * True while a child-list request is pending; initData skips fetching while it is set, and
	 * onSuccess or onFailed clears it.
	 */
	private boolean isGetParentStudentInfo;
	private UserInfo userInfo;
	/**
	 * Child that updateParentInfoRunnable copies into the stored user info; null makes the
	 * runnable clear the binding instead.
	 */
	private ChildViewModels selectChild;
	/**
	 * Static, so the value is shared by every instance; handleReceiver reloads the label only
	 * while it is false, and the runnable sets it to true before broadcasting.
	 */
	public static boolean isChangedStudentInfo = false;
	/**
	 * Set by findViews once the views exist, so lazyLoad does nothing if it is reached before
	 * then.
	 */
	private boolean isPrepared;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Actions registered in lazyLoad; selectSchool and the runnable send this same action, so this
	 * fragment receives its own broadcasts.
	 */
	private String[] actionArray = {
			"refreshUserInfoForCenter"
	};
	
	/**
	 * Fills both icon arrays before building the adapter, because getMoreItems(2) reads icons[0]
	 * and icons[1].
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_main_container);
		
		icons = new int[] {
				R.drawable.yb_icon7,
				R.drawable.yb_icon2
		};
		
		menuIcons = new int[] {
				R.drawable.yb_icon4,
				R.drawable.yb_icon5,
				R.drawable.yb_icon1,
				R.drawable.yb_icon3,
				R.drawable.yb_icon6,
				R.drawable.yb_icon9,
				R.drawable.yb_icon10,
				R.drawable.yb_icon8 
		};
		
		// Only a fresh start gets the two generated items; after a restore the adapter starts
		// empty.
		if (savedInstanceState == null) {
			adapter = new ParentTeamListAdapter(getActivity(), getMoreItems(2));
		} else {
			adapter = new ParentTeamListAdapter(getActivity());
		}
	}
	
	/**
	 * Runs only after findViews has finished and while the fragment is visible; each call that
	 * passes registers the receiver and may start the child-list fetch.
	 */
	@Override
	protected void lazyLoad() {
		if(isPrepared && isVisible){
			registerReceiver(actionArray);
			
			initData();
		}
	}
	
	/**
	 * Only parents (FType 1) fetch children, and the flag keeps a second request from starting
	 * while one is outstanding.
	 */
	private void initData() {
		if(UserUtil.getInstance().getFType() == 1 && !isGetParentStudentInfo){
			isGetParentStudentInfo = true;
			getParentStudentList();
		}
	}
	
	/**
	 * For parents, the first broadcast while isChangedStudentInfo is false reloads the label and
	 * sets the flag. Later broadcasts refetch the list only when they carry isfromBind=true.
	 * Example: the runnable sets the flag and then broadcasts without the extra, so neither branch
	 * runs and the label set by onSuccess stays.
	 */
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent.getAction().equals("refreshUserInfoForCenter")){
			if(UserUtil.getInstance().getFType() == 1 && !isChangedStudentInfo){
				
				isChangedStudentInfo = true;
				initSchoolInfoData();
				
			}else if(UserUtil.getInstance().getFType() == 1 && intent.getBooleanExtra("isfromBind", false)){
				isGetParentStudentInfo = true;
				getParentStudentList();
			}
		}
	}
	
	/**
	 * Puts the page into the container, hides the progress bar and the title bar, then looks up
	 * the label views before initSchoolInfoData writes to them. lazyLoad comes last so that
	 * isPrepared is already true.
	 */
	@Override
	public void findViews() {
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		progressBar.setVisibility(View.GONE);
		contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
        /**填充页面内容的视图**/
  		View view = inflater.inflate(R.layout.fragment_main_parent_team,null);
  		// Clearing first means a repeated findViews replaces the page instead of stacking a second
  		// copy.
  		contentContainer.removeAllViews();
  		//将内容视图添加到容器中，供显示
  		contentContainer.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  		contentContainer.setVisibility(View.VISIBLE);
		
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
		
		// Must be set before the lazyLoad call at the end of this method, or that call would do
		// nothing.
		isPrepared = true;
		
		rlBanner = (RelativeLayout) view.findViewById(R.id.ybjy_banner_rl);
		
		llSelectSchool = (LinearLayout) view.findViewById(R.id.ybjy_select_school_ll);
		ivSelectSchool = (ImageView) view.findViewById(R.id.ybjy_select_school_iv);
		tvSchoolName = (TextView) view.findViewById(R.id.ybjy_school_tv);
		
		initSchoolInfoData();
		
		iconGridLayout = (MenuGridLayout) view.findViewById(R.id.ybjy_iconmenugridlayout);
		initIconMenuGridLayout();
		
		menuGridLayout = (MenuGridLayout) view.findViewById(R.id.ybjy_menugridlayout);
		initMenuGridLayout();
		
		lazyLoad();
	}
	
	/**根据用户身份显示学校信息*/
	private void initSchoolInfoData(){
		// Three cases: agents pick from their school list, parents see school, child and relation,
		// and teachers see only their school. Agent example: schools A and B give the label "[A]",
		// FSID set to A's id, names [A, B], and a visible picker arrow; with only A the arrow
		// stays hidden.
		if(UserUtil.getInstance().isAgent()){
			// Clearing the names and resetting schoolInfos first keeps repeated calls from
			// duplicating entries, and leaves an empty list for an agent with no schools.
			listSchoolName.clear();
			schoolInfos = new ArrayList<SchoolViewModel>();
			if((UserUtil.getInstance().getAgentIdentityInfo() != null) && (UserUtil.getInstance().getAgentIdentityInfo().getLSchools() != null) && (UserUtil.getInstance().getAgentIdentityInfo().getLSchools().size() > 0)){
				schoolInfos = UserUtil.getInstance().getAgentIdentityInfo().getLSchools();

				/**如果有多个学校，可以选择学校*/
				if(schoolInfos.size()>1){
					ivSelectSchool.setVisibility(View.VISIBLE);
					llSelectSchool.setOnClickListener(this);
				}else{
					ivSelectSchool.setVisibility(View.GONE);
				}
				tvSchoolName.setText("["+schoolInfos.get(0).getFName()+"]");
				FSID = schoolInfos.get(0).getFSID();
				SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
				for (SchoolViewModel sch : schoolInfos) {
					listSchoolName.add(sch.getFName());
				}
			}
		}else{
			if(UserUtil.getInstance().getFType() == 1){//家长
				// All four values must be non-null; otherwise the arrow is hidden and the label
				// and FSID are left as they were.
				if((UserUtil.getInstance().getParentIdentityInfo() != null) && (UserUtil.getInstance().getUserInfo() != null) && (UserUtil.getInstance().getUserInfo().getFSchoolName() != null) && (UserUtil.getInstance().getUserInfo().getFSID() != null)){
					// The arrow is shown here, but for parents the click listener is attached only
					// in onSuccess, and only when more than one child is listed.
					ivSelectSchool.setVisibility(View.VISIBLE);
					if(!UserUtil.getInstance().getUserInfo().getFSchoolName().equals("")){
						tvSchoolName.setText("["+UserUtil.getInstance().getUserInfo().getFSchoolName()+" "+UserUtil.getInstance().getParentIdentityInfo().getFName()+" "+getFRelation(UserUtil.getInstance().getParentIdentityInfo().getFRelation())+"]");
					}else{
						// An empty school name gets the unknown-school placeholder followed by the
						// child's name, without the relation.
						tvSchoolName.setText("[未知学校 "+UserUtil.getInstance().getParentIdentityInfo().getFName()+"]");
					}
					FSID = UserUtil.getInstance().getUserInfo().getFSID();
					SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
				}else{
					ivSelectSchool.setVisibility(View.GONE);
				}
			}else{ 	//老师
				// Teachers never get a picker; if their user info is incomplete, the label and
				// FSID keep their previous values.
				ivSelectSchool.setVisibility(View.GONE);
				if((UserUtil.getInstance().getUserInfo() != null) && (UserUtil.getInstance().getUserInfo().getFSchoolName() != null) && (UserUtil.getInstance().getUserInfo().getFSID() != null)){
					if(!UserUtil.getInstance().getUserInfo().getFSchoolName().equals("")){
						tvSchoolName.setText("["+UserUtil.getInstance().getUserInfo().getFSchoolName()+"]");
					}else{
						tvSchoolName.setText("[未知学校]");
					}
					FSID = UserUtil.getInstance().getUserInfo().getFSID();
					SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
				}
			}
		}
	}
	
	/**
	 * Maps relation codes 0 to 4 to fixed labels; any other code returns an empty string, so a
	 * label built from it ends in a space just before the closing bracket.
	 */
	private String getFRelation(int type) {
		String FRelation = "";
		switch (type) {
		case 0:
			FRelation = "亲属";
			break;
		case 1:
			FRelation = "爸爸";
			break;
		case 2:
			FRelation = "妈妈";
			break;
		case 3:
			FRelation = "爷爷";
			break;
		case 4:
			FRelation = "奶奶";
			break;
		}
		return FRelation;
	}
	/**
	 * 代理用户选择学校
	 */
	private void selectSchool() {
		// Does nothing when there are no school names. The copy keeps the rows in the dialog
		// stable even if initSchoolInfoData clears listSchoolName while the dialog is open.
		if (listSchoolName.size() > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listSchoolName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.select_dialog_item,
					bsNameList) {
				// Forces each row to a single line at 17dip; any exception is swallowed, and the
				// row keeps its default text.
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {

					}
					return v;
				}
			};

			// Closes any earlier picker so that only one school dialog is on screen.
			dismissDialog();
			filterDialog = new Dialog(getActivity(),
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			View view = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.my_alertdialog, null);

			ListView listView = (ListView) view
					.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The tapped position indexes both bsNameList and schoolInfos, which
					// initSchoolInfoData filled in the same order.
					String item = bsNameList.get(arg2);
					tvSchoolName.setText("["+item+"]");
					FSID = schoolInfos.get(arg2).getFSID();
					SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
					// Tells registered receivers, this fragment's own included, that the school
					// changed; the new id is already stored before the broadcast goes out.
					Intent intent = new Intent("refreshUserInfoForCenter");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	private void dismissDialog() {
		if (filterDialog != null) {
			filterDialog.dismiss();
		}
	}
	
	/**
	 * Does nothing when there are no child rows; the dialog's list, loading view and back button
	 * are kept in fields.
	 */
	private void selectParentStudent() {
		if (list.size() > 0) {
			DialogLvForNoticeAdapter dAdapter = new DialogLvForNoticeAdapter(
					getActivity(), list);
			if (mStudentDialog != null) {
				mStudentDialog.dismiss();
			}
			mStudentDialog = new Dialog(getActivity(),
					com.EvlaTix.Core.R.style.Theme_UMDialog);
			mStudentDialog.setTitle("请选择");
			View view = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.parentstudent_mycustomdialog_layout, null);
			rlProgress = (RelativeLayout) view
					.findViewById(R.id.mycustomdialog_loading);
			listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(dAdapter);
			listView.setFocusable(true);

			dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Clears every row's mark first, so at most one row can end up selected.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelect(false);
					}
					DictionaryViewModel item = list.get(arg2);
					tvSchoolName.setText("["+item.getName()+"]");
					fsdid = guessStudentInfos.get(arg2).getFSDID();
					selectChild = guessStudentInfos.get(arg2);
					// 选择了其他学生时，设为默认学生
					if (!UserUtil.getInstance().getFSDID().equals(fsdid)) {
						item.setSelect(true);
						FSID = guessStudentInfos.get(arg2).getFSID();
						SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
						setDefaultStudent();
					}
					mStudentDialog.dismiss();
				}
			});

			dBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mStudentDialog.dismiss();
				}
			});
			mStudentDialog.setContentView(view);
			mStudentDialog.show();
		}
	}
	
	/**
	 * Taps are only logged and ignored unless AppMainActivity is the top activity. The only
	 * handled view is the school row, which opens the school picker for agents and the child
	 * picker for parents.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
		if(!isTopActivity){
			LogUtil.i("AppMainActivity is not TopActivity");
			return;
		}else{
			switch (v.getId()) {
			case R.id.ybjy_select_school_ll:
				if(UserUtil.getInstance().isAgent()){
					selectSchool();
				}else if(UserUtil.getInstance().getFType() == 1){
					selectParentStudent();
				}
				break;
			}
		}
	}
	
	/**获取家长的学生列表*/
	private void getParentStudentList(){
		// Sends no arguments; the reply reaches onSuccess or onFailed with this path as the tag.
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(mContext, "System/GetParentStudentList", UserWebParam.paraGetParentStudentList, values, mWebService, mWebService);
	}

	/**设置当前选择的学生为默认学生*/
	private void setDefaultStudent(){
		// Sends the child id in fsdid; a successful reply starts updateParentInfoRunnable from
		// onSuccess.
		Object[] values = {fsdid};
		KLApplication.getInstance_2().doRequest(mContext, "System/SetDefaultStudent", UserWebParam.paraSetDefaultStudent, values, mWebService, mWebService);
	}

	/**
	 * Cells come from icons. On a tap, checks run in a fixed order: an unbound parent gets a
	 * toast, an agent gets a toast (only in cell 0), then isVip, which may show the VIP dialog and
	 * block navigation.
	 */
	private void initIconMenuGridLayout(){
		iconGridLayout.setGridAdapter(new MenuGridLayout.GridAdatper() { //初始化数据适配器
			
			@Override
			public View getView(int index) {
				View view = inflater.inflate(R.layout.ybjy_menu_gridlayout_item, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv);
				iv.setImageResource(icons[index]);
				return view;
			}
			
			@Override
			public int getCount() {
				return icons.length;
			}
		});
		
		iconGridLayout
		.setOnItemClickListener(new MenuGridLayout.OnItemClickListener() { //菜单项的点击事件
			
			@Override
			public void onItemClick(View v, int index) {
				boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
				if(!isTopActivity){
					LogUtil.i("AppMainActivity is not TopActivity");
					return;
				}else{
					Intent intent = new Intent();
					switch (index) {
					case 0:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else if(isVip()){
							// Parents go to the parent screen, head teachers to the teacher
							// attendance screen, and any other non-parent to the leave list.
							if(UserUtil.getInstance().getFType() == 1){
								startKLActivity(AttendanceForParentActivity.class, intent);
							}else {
								if(UserUtil.getInstance().isHeadTeacher()){
									startKLActivity(AttendanceForTeacherActivity.class, intent);
								}else{
									startKLActivity(AttendanceLeaveListActivity.class, intent);
								}
							}
						}
						break;
					case 1:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(isVip()){
							if(UserUtil.getInstance().getFType() == 1){
								startKLActivity(ParentHomeworkForParentActivity.class, intent);
							}else{
								startKLActivity(ParentHomeworkForTeacherActivity.class, intent);
							}
						}
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Eight cells: 0 topic type 1, 1 school report (VIP only), 2 schedule, 3 synchronous classroom
	 * with no checks, 4 topic type 0, 5 info type 0 (no agent check), 6 info type 1, and 7 service
	 * query with no checks.
	 */
	private void initMenuGridLayout(){
		menuGridLayout.setGridAdapter(new MenuGridLayout.GridAdatper() { //初始化数据适配器
			
			@Override
			public View getView(int index) {
				View view = inflater.inflate(R.layout.ybjy_menu_gridlayout_item, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv);
				iv.setImageResource(menuIcons[index]);
				return view;
			}
			
			@Override
			public int getCount() {
				return menuIcons.length;
			}
		});
		
		menuGridLayout
		.setOnItemClickListener(new MenuGridLayout.OnItemClickListener() { //菜单项的点击事件
			
			@Override
			public void onItemClick(View v, int index) {
				boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
				if(!isTopActivity){
					LogUtil.i("AppMainActivity is not TopActivity");
					return;
				}else{
					Intent intent = new Intent();
					switch (index) {
					case 0:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else{
							//话题
							intent.putExtra("type", 1);
							startKLActivity(TopicMainActivity.class, intent);
						}
						break;
					case 1:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else if(isVip()){
							// Parents go to the parent report and FType 2 users to the teacher
							// report; any other FType opens nothing.
							if(UserUtil.getInstance().getFType() == 1){//家长
								if(UserUtil.getInstance().isBind()){
									startKLActivity(SchoolReportForParentActivity.class, intent);
								}
							}else if(UserUtil.getInstance().getFType() == 2){ //老师
								startKLActivity(SchoolReportForTeacherActivity.class, intent);
							}
						}
						break;
					case 2:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else{
							//教学日程
							startKLActivity(ParentScheduleActivity.class, intent);
						}
						break;
					case 3:
						//同步课堂
							startKLActivity(ParentSynClassroomActivity.class, intent);
						break;
					case 4:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else{
							//话题
							intent.putExtra("type", 0);
							startKLActivity(TopicMainActivity.class, intent);
						}
						break;
					case 5:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else{
							intent.putExtra("type", 0);
							startKLActivity(InfoMainActivity.class, intent);
						}
						break;
					case 6:
						if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
							ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
						}else if(UserUtil.getInstance().isAgent()){
							ToastUtils.showMessage("无法识别用户身份信息");
						}else{
							intent.putExtra("type", 1);
							startKLActivity(InfoMainActivity.class, intent);
						}
						break;
					case 7:
						//服务查询
						startKLActivity(ServiceQueryActivity.class, intent);
						break;
					}
				}
			}
		});
	}

	private void setTitleBar(){
		titleBar.showBar(false, true, false);
		titleBar.setMiddleText(getResources().getString(R.string.main_parent_team_title));
	}
	
	/**
	 * The same top-activity rule as onClick, with ten positions mapped differently from the lower
	 * grid. The agent check appears only at position 0, and positions 5 and 9 open their screens
	 * without any check.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
		if(!isTopActivity){
			LogUtil.i("AppMainActivity is not TopActivity");
			return;
		}else{
			Intent intent = new Intent();
			switch (position) {
			case 0:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else if(UserUtil.getInstance().isAgent()){
					ToastUtils.showMessage("无法识别用户身份信息");
				}else if(isVip()){
					if(UserUtil.getInstance().getFType() == 1){
						startKLActivity(AttendanceForParentActivity.class, intent);
					}else {
						if(UserUtil.getInstance().isHeadTeacher()){
							startKLActivity(AttendanceForTeacherActivity.class, intent);
						}else{
							startKLActivity(AttendanceLeaveListActivity.class, intent);
						}
					}
				}
				break;
			case 1:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else if(isVip()){
					if(UserUtil.getInstance().getFType() == 1){
						startKLActivity(ParentHomeworkForParentActivity.class, intent);
					}else{
						startKLActivity(ParentHomeworkForTeacherActivity.class, intent);
					}
				}
				break;
			case 2:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else{
					//话题
					intent.putExtra("type", 1);
					startKLActivity(TopicMainActivity.class, intent);
				}
				break;
			case 3:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else if(isVip()){
					if(UserUtil.getInstance().getFType() == 1){//家长
						if(UserUtil.getInstance().isBind()){
							startKLActivity(SchoolReportForParentActivity.class, intent);
						}
					}else if(UserUtil.getInstance().getFType() == 2){ //老师
						startKLActivity(SchoolReportForTeacherActivity.class, intent);
					}
				}
				break;
			case 4:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else{
					//教学日程
					startKLActivity(ParentScheduleActivity.class, intent);
				}
				break;
			case 5:
				startKLActivity(ParentSynClassroomActivity.class, intent);
				break;
			case 6:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else{
					//话题
					intent.putExtra("type", 0);
					startKLActivity(TopicMainActivity.class, intent);
				}
				break;
			case 7:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else{
					intent.putExtra("type", 0);
					startKLActivity(InfoMainActivity.class, intent);
				}
				break;
			case 8:
				if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
					ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
				}else{
					intent.putExtra("type", 1);
					startKLActivity(InfoMainActivity.class, intent);
				}
				break;
			case 9:
				//服务查询
				startKLActivity(ServiceQueryActivity.class, intent);
				break;
			}
		}
    }

	/**
	 * Builds qty items: the first two are 4 columns by 3 rows and the rest 2 by 3. Example: with
	 * currentOffset 0 and qty 2 the offsets are 0 and 1, and currentOffset becomes 2. qty above
	 * icons.length would throw ArrayIndexOutOfBoundsException at icons[i].
	 */
	private List<ParentTeamItem> getMoreItems(int qty) {
		List<ParentTeamItem> items = new ArrayList<ParentTeamItem>();

		for (int i = 0; i < qty; i++) {
			if (Math.random() < 0.2f) {
			}
			int rowSpan;
			int colSpan;
			if (i == 0 || i == 1) {
				rowSpan = 3;
				colSpan = 4;
			} else {
				rowSpan = 3;
				colSpan = 2;
			}

			ParentTeamItem item = new ParentTeamItem(colSpan, rowSpan, currentOffset + i);
			item.setIcon(icons[i]);
			items.add(item);
		}
		currentOffset += qty;
		return items;
	}

	/**
	 * Writes the offset, the item count and each item under "item_" plus its index; a count of 2
	 * produces "item_0" and "item_1", so each adapter item must be Parcelable.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("currentOffset", currentOffset);
		outState.putInt("itemCount", adapter.getCount());

		for (int index = 0; index < adapter.getCount(); index++) {
			outState.putParcelable("item_" + index, adapter.getItem(index));
		}
    }

	/**
	 * Inflates the main menu through the activity's inflater instead of the one passed in, then
	 * lets the base class add its own items.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response) {
 		// Rule for picking the current child. When a default FSDID exists and there is more than
 		// one child, only the matching entry is marked. Otherwise every entry takes the else
 		// branch. Each pass overwrites the label, selectChild and FSID, and one update thread
 		// starts after the loop, so the last child's values remain.
 		if(mTag.equals("System/GetParentStudentList")){
			// This and onFailed clear the in-flight flag, so a later initData can
			// request the list again.
			isGetParentStudentInfo = false;
			// The type token tells pharseZipResult to decode the content as a list of
			// ChildViewModels, which the next line then reads back through a cast.
			Type zipType = new TypeToken<List<ChildViewModels>>() {}.getType();
			if(response.getContent()!=null){
				RequestHelper.pharseZipResult(response, zipType);
				guessStudentInfos = (List<ChildViewModels>) response.getContent();
				// A null list leaves list, the label and FSID as they were.
				if (guessStudentInfos != null) {
					list.clear();
					if (guessStudentInfos.size() > 0) {
						boolean needUpdate = false;
						for (ChildViewModels guessStudentInfo : guessStudentInfos) {
							DictionaryViewModel d = new DictionaryViewModel();
							d.setId(guessStudentInfo.getFSDID());
							d.setName(guessStudentInfo.getFSchoolName()+" "+guessStudentInfo.getFName()+" "+getFRelation(guessStudentInfo.getFRelation()));
							// 查看当前选择的默认是哪一个学生
							if ((UserUtil.getInstance().getFSDID() != null)
									&& (!UserUtil.getInstance().getFSDID()
											.equals("")) && (guessStudentInfos.size() > 1)) {
								if (UserUtil.getInstance().getFSDID().equals(guessStudentInfo.getFSDID())) {
									d.setSelect(true);
								}
							} else {
								// 只有一个孩子或尚未设置默认学生时，选择这个
								d.setSelect(true);
								// 设置访问接口的学校id
								tvSchoolName.setText("["+d.getName()+"]");
								selectChild = guessStudentInfo;
								FSID = guessStudentInfo.getFSID();
								SharedPreferencesUtil
										.setStringValueByKey("schollId", FSID);
								needUpdate = true;
								
							}
							list.add(d);
						}
						if (needUpdate) {
							new Thread(new updateParentInfoRunnable()).start();
						}
					}else {
						// No children: the label, selectChild and FSID are all cleared, so the
						// runnable then resets the stored binding to empty values.
						tvSchoolName.setText("");
						selectChild = null;
						FSID = "";
						SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
						new Thread(new updateParentInfoRunnable()).start();
					}
				}
			}
			// Runs even when the response had no content. Example: two rows show the arrow and
			// attach the listener; one or zero rows hide the arrow.
			if (list.size() > 1) {
				ivSelectSchool.setVisibility(View.VISIBLE);
				llSelectSchool.setOnClickListener(this);
			}else {
				ivSelectSchool.setVisibility(View.GONE);
			}
 		}else if(mTag.equals("System/SetDefaultStudent")){
 			// The server accepted the new default, so the runnable now stores the selectChild
 			// chosen in the dialog.
 			new Thread(new updateParentInfoRunnable()).start();
 		}
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Shows any message, but only a failed child-list request clears the pending flag. A
		// failed SetDefaultStudent leaves the label and FSID already changed by the dialog.
		if(errorMsg != null){
			ToastUtils.showMessage(errorMsg);
		}
		if(mTag.equals("System/GetParentStudentList")){
			isGetParentStudentInfo = false;
		}
	}
	
	/**是否是VIP*/
	private boolean isVip(){
		// Only parents are checked. A non-VIP parent gets a dialog and false, and the callers then
		// skip navigation; every other user gets true. The local filterDialog hides the field, so
		// the school picker is not affected, and tapping the service link leaves the dialog open.
		if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isVip()){
			final Dialog filterDialog = new Dialog(getActivity(),com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			View view = LayoutInflater.from(mContext).inflate(R.layout.vip_tips_dialog, null);

			Button btn = (Button) view.findViewById(R.id.mycustomdialog_ensure);
			TextView tvService = (TextView) view.findViewById(R.id.vip_tips_service);
			ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startKLActivity(VipActivity.class, new Intent());
					filterDialog.dismiss();
				}
			});
			tvService.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startKLActivity(ServiceQueryActivity.class, new Intent());
				}
			});
			dBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
			return false;
		}
		return true;
	}
	

	@Override
	public void onSelectedItem(View view, int position) {
		// Handles taps from the asymmetric grid with the same rules as the top grid's cells 0 and
		// 1, but without the top-activity check; any other position does nothing.
		Intent intent = new Intent();
		switch (position) {
		case 0:
			if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
				ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
			}else if(UserUtil.getInstance().isAgent()){
				ToastUtils.showMessage("无法识别用户身份信息");
			}else if(isVip()){
				if(UserUtil.getInstance().getFType() == 1){
					startKLActivity(AttendanceForParentActivity.class, intent);
				}else {
					if(UserUtil.getInstance().isHeadTeacher()){
						startKLActivity(AttendanceForTeacherActivity.class, intent);
					}else{
						startKLActivity(AttendanceLeaveListActivity.class, intent);
					}
				}
			}
			break;
		case 1:
			if(UserUtil.getInstance().getFType() == 1 && !UserUtil.getInstance().isBind()){
				ToastUtils.showMessage("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定");
			}else if(isVip()){
				if(UserUtil.getInstance().getFType() == 1){
					startKLActivity(ParentHomeworkForParentActivity.class, intent);
				}else{
					startKLActivity(ParentHomeworkForTeacherActivity.class, intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Started on a new Thread. It copies the child in selectChild into the stored user info, or
	 * blanks the binding when selectChild is null, then sets isChangedStudentInfo and broadcasts
	 * the refresh action.
	 */
	private class updateParentInfoRunnable implements Runnable{
		public updateParentInfoRunnable(){}
		
		public void run() {
			if (selectChild != null) {
				userInfo = UserUtil.getInstance().getUserInfo();
				// Having a chosen child means the account counts as bound, so the flag is forced
				// to 1.
				if (userInfo.getFBind() != 1) {
					userInfo.setFBind(1);
				}
				userInfo.setFSID(selectChild.getFSID());
				userInfo.setFSchoolName(selectChild.getFSchoolName());

				// A fresh identity object is built from the chosen child's fields, replacing the
				// previous parent identity as a whole.
				ParentIdentityInfo parentIdentity = new ParentIdentityInfo();
				parentIdentity.setFCID(selectChild.getFCID());
				parentIdentity.setFClassName(selectChild.getFClassName());
				parentIdentity.setFGID(selectChild.getFGID());
				parentIdentity.setFName(selectChild.getFName());
				parentIdentity.setFRelation(selectChild.getFRelation());
				parentIdentity.setFSDID(selectChild.getFSDID());
				userInfo.setParentIdentity(parentIdentity);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				
				// Setting the flag before the broadcast makes handleReceiver skip its label
				// reload, so the label written by onSuccess or the dialog is kept.
				isChangedStudentInfo = true;
				
				Intent intent = new Intent("refreshUserInfoForCenter");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			} else {
				userInfo = UserUtil.getInstance().getUserInfo();
				userInfo.setFSID("");
				userInfo.setFSchoolName("");
				// Bind flag 0 with empty identity fields marks the parent as having no linked
				// child in the stored user info.
				userInfo.setFBind(0);
				ParentIdentityInfo parentIdentity = new ParentIdentityInfo();
				parentIdentity.setFCID("");
				parentIdentity.setFClassName("");
				parentIdentity.setFGID("");
				parentIdentity.setFName("");
				parentIdentity.setFRelation(0);
				parentIdentity.setFSDID("");
				userInfo.setParentIdentity(parentIdentity);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
				
				isChangedStudentInfo = true;
				
				Intent intent = new Intent("refreshUserInfoForCenter");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}
	}
}
