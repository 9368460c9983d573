/*
 * Shows the signed-in user's profile page: avatar, a name line, a VIP or signature line, optional
 * notice and school rows, and a grid of shortcuts that open other screens. Every redraw goes
 * through upadata, which reads the cached user info held by UserUtil. getUserIdentityInfo asks the
 * server for fresh info, and onSuccess stores it and redraws. Redraws are triggered by broadcasts
 * registered in onCreateView, by lazyLoad once findViews has prepared the views and the fragment
 * is visible, and by onResume after a change broadcast. The isFirsrt and isChanged flags let
 * whichever of lazyLoad or onResume comes first draw a change, so it is not drawn twice, and
 * clicks are ignored unless AppMainActivity is the top activity.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseFragment;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.RoundImageView;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Notice.ui.NoticeListActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.User.Adapter.UserGridViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.TeacherIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainUserFragment extends BaseFragment {
	
	private LinearLayout contentContainer;
	/**
	 * The school picker dialog; it is kept so dismissDialog can close a previous picker before a
	 * new one is built.
	 */
	private Dialog filterDialog;
	
	private GridView gv;
	private RoundImageView userImage;
	private TextView tvUserName,tvIsVip,tvVipTime,tvSelectSchoolName;
	private LinearLayout llSendNotice ,llSelectSchool;
	private RelativeLayout rlSendNotice , rlSelectSchool;
	/**
	 * Filled by getSchoolInfoData; the picker uses a clicked row position as an index here, so it
	 * must keep the same order as listSchoolName.
	 */
	private List<SchoolViewModel> schoolInfos;

	private TitleBar titleBar;
	private String FSID;
	
	/**
	 * True once the current user data has been drawn; the refresh broadcast clears it so the next
	 * lazyLoad redraws.
	 */
	private boolean isFirsrt;
	/**
	 * Set by the refresh broadcast; onResume redraws and then clears it.
	 */
	private boolean isChanged;
	
	/**
	 * Set in findViews; lazyLoad returns early until then, because upadata writes into the views
	 * that findViews looks up.
	 */
	private boolean isPrepared;
	private boolean isFromBind;
	
	private List<String> listSchoolName = new ArrayList<String>();
	/**
	 * The broadcast actions registered in onCreateView; handleReceiver compares against these same
	 * literal strings.
	 */
	private String[] actionArray = { "myorders.refresh",
			"refreshUserInfoForCenter",
			"vipExpired"};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_main_container);
		this.registerReceiver(actionArray);
	}
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		String action = intent.getAction();
		if (action.equals("myorders.refresh")) {
			// A missing extra reads as 0, so only broadcasts that carry product type 1 cause a
			// server refresh.
			int fProductType = intent.getIntExtra("FProductType", 0);
			if (fProductType==1) {//vip
				getUserIdentityInfo(); //回归主页面 刷新用户信息
			}
		}
		else if(action.equals("refreshUserInfoForCenter")) {
			isFirsrt=false;
			isChanged=true;
			// When the extra is false, only the flags change and the next onResume or lazyLoad
			// redraws from the cached data. When it is true, isFirsrt is set so lazyLoad skips the
			// cache, and the redraw comes from onSuccess after the server request.
			isFromBind= intent.getBooleanExtra("isfromBind", false);
			if(isFromBind) {
			isFirsrt=true;
			getUserIdentityInfo(); //回归主页面 刷新用户信息
			}
		}
		else if(action.equals("vipExpired")) {//vip过期
			// Posts the VipActivity launch to the host activity's UI thread.
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					startKLActivity(VipActivity.class, new Intent());
				}

			});
		}
	}
	
	@Override
	protected void lazyLoad() {
		// Both conditions are needed: the views must exist and the fragment must be visible,
		// otherwise loading is deferred to a later lazyLoad call.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}
	
	private void initData(){
		if (!isFirsrt) {			
			upadata();
			isFirsrt=true;
			isChanged=false;
		}		
	}
	
	public void onResume() {
		super.onResume();
		// Covers a refresh broadcast that arrived while the fragment was in the background;
		// clearing isChanged and setting isFirsrt stops lazyLoad from drawing the same change
		// again.
		if (isChanged) {
			upadata(); // 更新主页面身份
			isChanged=false;
			isFirsrt=true;
		}
	}
		
	public void findViews() {
		contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
		View view = inflater.inflate(R.layout.fragment_main_user, null);
		// Removing the existing children first means a repeated findViews replaces the user layout
		// instead of stacking a second copy.
		contentContainer.removeAllViews();
		contentContainer.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		contentContainer.setVisibility(View.VISIBLE);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		setTitleBar();
		isPrepared = true;
		gv = (GridView) view.findViewById(R.id.fragment_user_gv);
		UserGridViewAdapter adapter = new UserGridViewAdapter(getActivity());
		gv.setAdapter(adapter);
		// The fragment itself handles grid taps; onItemClick below maps each grid position to a
		// screen.
		gv.setOnItemClickListener(this);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		userImage = (RoundImageView) view.findViewById(R.id.fragment_user_image);
		userImage.setOnClickListener(this);
		tvUserName = (TextView) view.findViewById(R.id.fragment_user_name);
		tvUserName.setOnClickListener(this);
		tvIsVip = (TextView) view.findViewById(R.id.fragment_user_vip);
		tvIsVip.setOnClickListener(this);
		
		tvVipTime = (TextView) view.findViewById(R.id.fragment_user_vip_time);
		tvVipTime.setOnClickListener(this);
		llSendNotice=(LinearLayout) view.findViewById(R.id.fragment_user_ll);
		rlSendNotice=(RelativeLayout) view.findViewById(R.id.fragment_user_send_notice_rl);
		rlSendNotice.setOnClickListener(this);
		
		llSelectSchool=(LinearLayout) view.findViewById(R.id.fragment_user_select_school_ll);
		rlSelectSchool = (RelativeLayout) view.findViewById(R.id.fragment_user_select_school_rl);
		rlSelectSchool.setOnClickListener(this); 
		tvSelectSchoolName=(TextView) view.findViewById(R.id.fragment_user_select_school_tv);	
		// Called last, so that if the fragment is already visible the first draw happens only
		// after every view field has been assigned.
		lazyLoad();
	}
	
	private void setTitleBar() {
		// User type 2 gets no right-hand VIP button; every other type gets a VIP text button that
		// opens VipActivity.
		if (UserUtil.getInstance().getFType() == 2) {
				titleBar.showBar(true, true, false);
		}else {
			titleBar.showBar(true, true, true);
			titleBar.setRightText("VIP");
			titleBar.setRightPadding(0, 0, 16, 0);
			titleBar.setRightOnclickListener(new View.OnClickListener() {
						public void onClick(View v) {
							startKLActivity(VipActivity.class, new Intent());
							}
					});	
		}
		titleBar.setMiddleText(getResources().getString(R.string.main_user_title));
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_setting);
		titleBar.setLeftOnclickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startKLActivity(SettingActivity.class, new Intent());
					}
				});
	}
	
	/**
	 * 统一获取用户信息
	 */
	private void getUserIdentityInfo(){
		Object[] values = {};
		// The request takes no parameters; its result comes back to onSuccess under this same tag
		// string.
		KLApplication.getInstance_2().doRequest(getActivity(), "System/GetUserIdentityInfo", UserWebParam.paraGetUserIdentityInfo, values, mWebService, mWebService);
	}
	
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("System/GetUserIdentityInfo")) {
			Type zipType = new TypeToken<UserInfo>() {}.getType();
			// A null content leaves both the stored info and the screen unchanged.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response,zipType);
				// The cast below relies on pharseZipResult leaving a UserInfo in the response. The
				// stored password is copied onto the new object before it replaces the stored one,
				// so the saved password survives the update.
				String passWord = UserUtil.getInstance().getUserInfo().getPassword();					
				UserInfo userInfo = (UserInfo) response.getContent();
				userInfo.setPassword(passWord);
				UserUtil.getInstance().insertOrUpdateUserInfo(userInfo); // 修改用户信息
				upadata(); // 更新主页面身份
			}
			
		}
	}

	public void onFailed(String mTag, String errorMsg) {
	}

	public void onClick(View v) {
		boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
		if (!isTopActivity) {
			LogUtil.i("AppMainActivity is not TopActivity");
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fragment_user_vip:
				// For VIP users this line is only a label; only non-VIP users are sent to the
				// purchase screen.
				if (!UserUtil.getInstance().isVip()) 
					startKLActivity(VipActivity.class, new Intent());
				break;
			case R.id.fragment_user_image:
				//此处判断用户的身份 1：家长，其他：教师
				if(UserUtil.getInstance().getFType() == 1) {				
					startKLActivity(UserCenterForParentActivity.class, new Intent());
				}
				else {
					startKLActivity(UserCenterForTeacherActivity.class, new Intent());
				}
				break;
			case R.id.fragment_user_select_school_rl: //选择学校
				selectSchool();
				break;
			case R.id.fragment_user_send_notice_rl: //发送通知
				startKLActivity(NoticeListActivity.class, new Intent());
				break;
			default:
				break;				
		}
	}
	
	private void upadata() {
		UserInfo info = UserUtil.getInstance().getUserInfo();		

		// The send-notice row appears if any one of the three roles holds.
		if(UserUtil.getInstance().isAgent() || UserUtil.getInstance().isHeadTeacher()|| UserUtil.getInstance().isSendInfom()){ 
			//如果是班主任或者学校管理员，显示“发送消息”
			llSendNotice.setVisibility(View.VISIBLE);
		} else {
			llSendNotice.setVisibility(View.GONE);
		}
		
		// Only agents hide the school row; nothing in this method makes it visible again.
		if(UserUtil.getInstance().isAgent()){ //如果是学校管理员，隐藏“选择学校”
			llSelectSchool.setVisibility(View.GONE);
		} 
		
		if (info != null ) {
			if(info.getFUID() == null)
				info = UserUtil.getInstance().getUserInfo();
			String himg=info.getFHeadImg();
			// A null or empty URL skips loading, so the avatar shown before stays in place.
			if (himg!=null&&!"".equals(himg)) {
				DisplayImageOptions op = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_group_member_avatar_defult)
						.showImageOnFail(R.drawable.bg_group_member_avatar_defult)
																		.build();
				ImageLoader.getInstance().displayImage(info.getFHeadImg(), userImage, op);
			}		
			
			if(UserUtil.getInstance().getFType() == 1){//判断是否为家长
				ParentIdentityInfo parentIdentityInfo = UserUtil.getInstance().getParentIdentityInfo();
				if(parentIdentityInfo != null){	
					// The relation label is appended to the name, for example name X with relation
					// 2 shows X followed by the mother label. Codes outside 0 to 4 leave the name
					// text as it was.
					switch (parentIdentityInfo.getFRelation()) {//0亲属，1爸爸，2妈妈，3爷爷，4奶奶
					 case 0:
						 tvUserName.setText(parentIdentityInfo.getFName() + "亲属"); 
						 break;
					 case 1:
						 tvUserName.setText(parentIdentityInfo.getFName() + "爸爸"); 
						 break;
					 case 2:
						 tvUserName.setText(parentIdentityInfo.getFName() + "妈妈"); 
						 break;
					 case 3:
						 tvUserName.setText(parentIdentityInfo.getFName() + "爷爷"); 
						 break;
					 case 4:
						 tvUserName.setText(parentIdentityInfo.getFName() + "奶奶"); 
						 break;

					 default:
						 break;
					 }						 
				}else{
					 tvUserName.setText("您还未绑定学生");
				}
				
				
				//会员卡信息
				if(info.isFIsVIP()){
					tvIsVip.setText("VIP卡有效期");
					// Setting the flags to 0 removes the underline that the non-VIP branch sets on
					// this same view.
					tvIsVip.getPaint().setFlags(0);
					tvVipTime.setVisibility(View.VISIBLE);
					String vipEndTime = info.getFVIPEndTime();
					try {
						vipEndTime = DateUtil.formatShortDateString(vipEndTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tvVipTime.setText(vipEndTime);
				}else{
					tvIsVip.setText("开通VIP享至尊服务");
					tvIsVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
					tvVipTime.setVisibility(View.GONE);
				}
			}else{
				
				TeacherIdentityInfo teacherIdentityInfo = UserUtil.getInstance().getTeacherIdentityInfo();
				if(teacherIdentityInfo != null){	
					tvUserName.setText(teacherIdentityInfo.getFName() );
				}else{
					// String concatenation turns a null user name into the literal text null
					// instead of throwing.
					tvUserName.setText(info.getFUserName() + "");
				}	
				
				if(info.getFSign() != null&&!"".equals(info.getFSign())){
					tvIsVip.setText(info.getFSign() + "");
				}else{
					tvIsVip.setText("正在构思一个伟大的签名");
				}
				// A teacher's signature line is never underlined, even if a parent view drew one
				// earlier.
				tvIsVip.getPaint().setFlags(0);
				tvVipTime.setVisibility(View.GONE);
			}
		}
	}
	
		/**
		 * Rebuilds both school lists from the agent identity. The first school becomes the default
		 * selection, and its id is saved under the key schollId, the same key the picker writes.
		 */
		private void getSchoolInfoData(){		
			// 获取管理员的学校简单信息
			listSchoolName.clear();
			schoolInfos = new ArrayList<SchoolViewModel>();
				
			if(UserUtil.getInstance().getAgentIdentityInfo()!=null
							&&UserUtil.getInstance().getAgentIdentityInfo().getLSchools()!=null){
					schoolInfos =UserUtil.getInstance().getAgentIdentityInfo().getLSchools();
					
					tvSelectSchoolName.setText(schoolInfos.get(0).getFName());
					FSID = schoolInfos.get(0).getFSID();
					SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
					for(SchoolViewModel sch:schoolInfos){					
						listSchoolName.add(sch.getFName());
					}			
			}
	}
		
	private void selectSchool(){
		// With no school names loaded, tapping the row does nothing.
		if(listSchoolName.size() > 0){
			final List<String> bsNameList = new ArrayList<String>();
			// The adapter works on a copy, so clearing listSchoolName while the dialog is open
			// does not change the rows shown.
			bsNameList.addAll(listSchoolName);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, bsNameList){
				public View getView(int position, final View convertView, final ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
						} catch (Exception e) {}
					return v;
				}
			};
			// The old dialog is closed before filterDialog is pointed at the new one; otherwise
			// the old dialog could no longer be reached to close it.
			dismissDialog();
			filterDialog = new Dialog(getActivity(), com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			View view = ((LayoutInflater) getActivity().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String item = bsNameList.get(position);
					tvSelectSchoolName.setText(item);
					// Relies on schoolInfos being in the same order as the names, since the row
					// position indexes both lists.
					FSID = schoolInfos.get(position).getFSID();
					SharedPreferencesUtil.setStringValueByKey("schollId", FSID);
					filterDialog.dismiss();
				}
			});		
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}
	
	private void dismissDialog() {
		// There is no dialog before the first selectSchool call.
		if (filterDialog != null)
			filterDialog.dismiss();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isTopActivity = KLApplication.getInstance_2().isTopActivity("AppMainActivity");
		if (!isTopActivity) {
			LogUtil.i("AppMainActivity is not TopActivity");
			return;
		}
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent();
		// Grid positions 0 to 7 open these screens; any other position starts nothing.
		switch (position) {
		case 0:
			startKLActivity(MyOrdersActivity.class, intent);
			break;
		case 1:
			startKLActivity(MyVideoCoursesActivity.class, intent);
			break;
		case 2:
			startKLActivity(MyCollectionVideoActivity.class, intent);
			break;
		case 3:
			startKLActivity(MyInfoActivity.class, intent);
			break;
		case 4:
			startKLActivity(MyTopicActivity.class, intent);
			break;
		case 5:
			startKLActivity(ServiceQueryActivity.class, intent);
			break;
		case 6:
			startKLActivity(UserSocializeShareActivity.class, intent);
			break;
		case 7:	
			startKLActivity(FeedbackActivity.class, intent);
			break;
		
		}
	}
	/**
	 * 在每个字符后插入按比例缩放的不换行空格，用于设置字符间距
	 */
	public static Spannable applyKerning(CharSequence src, float kerning,
			int start, int end) {
		// A null input returns null.
		if (src == null) {
			return null;
		}
		int srcCount = src.length();
		// Text shorter than two characters is returned without spacing and wrapped only if it is
		// not already Spannable.
		if (srcCount < 2) {
			return src instanceof Spannable ? (Spannable) src : new SpannableString(
					src);
		}

		// A SpannableStringBuilder passed in is modified in place and returned; other text is
		// copied first.
		SpannableStringBuilder builder = src instanceof SpannableStringBuilder ? (SpannableStringBuilder) src
				: new SpannableStringBuilder(src);

		String nbsp = "\u00A0";

		// Walking from the end means each insertion does not shift the positions still to be
		// visited. For "ab": a space goes in at 2, giving "ab_", then at 1, giving "a_b_". Every
		// character, the last one included, ends up followed by a no-break space scaled
		// horizontally by kerning.
		for (int i = src.length(); i >= 1; i--) {
			builder.insert(i, nbsp);
			builder.setSpan(new ScaleXSpan(kerning), i, i + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
