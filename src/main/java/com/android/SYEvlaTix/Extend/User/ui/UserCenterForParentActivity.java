/*
 * Shows and edits a parent's profile: avatar, phone, bound student, sex, relation, company,
 * occupation, hobby, signature and area, plus entry points for password change and logout.
 * onCreate builds the title bar, binds views, preselects the area lists, then fills every text
 * from the UserInfo cached by UserUtil. Text and choice edits all go through postUserInfo, which
 * sends the shared `type` code. onSuccess reads that same code, together with selectSexType,
 * selectRelationType or changedValue, to update the cached UserInfo, store it, broadcast a refresh
 * and re-run iniData. The avatar flow runs camera or picker, then a crop intent, then a Base64
 * upload. Phone rebinding requests a verification code, runs a Timer countdown on the button, then
 * posts the bind request.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.EditDialog;
import com.android.SYEvlaTix.Base.Views.EditDialog.EditDialogListener;
import com.android.SYEvlaTix.Base.Views.PhotoChooseWindow;
import com.android.SYEvlaTix.Base.Views.RoundImageView;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.KitkatImagePathUtil;
import com.android.SYEvlaTix.Core.Utils.MobileUtils;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.ui.MainParentTeamFragment;
import com.android.SYEvlaTix.Extend.User.Adapter.DialogListViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.AreaData;
import com.android.SYEvlaTix.Extend.User.LocalBean.AreaInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.ParentIdentityInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UserCenterForParentActivity extends BaseActivity {

	private TitleBar titleBar;
	private RoundImageView imgUserHead;
	private TextView tvPhone;
	private TextView tvSex;
	private TextView tvCompany;
	private TextView tvOccupation;
	private TextView tvHobby;
	private TextView tvSign;
	private UserInfo userInfo;
	private LinearLayout llRelation;
	private RelativeLayout rlUserHead;
	/**
	 * Row position picked in the sex dialog, in listSexName order (0 保密, 1 男, 2 女). It is sent as
	 * the value and written back with setFSex when the type 3 post succeeds.
	 */
	private int selectSexType;// 选择的性别
	/**
	 * Set right before each postUserInfo call, sent as the first value, and read again in
	 * onSuccess to choose which UserInfo setter to apply. It must therefore stay unchanged while a
	 * post is in flight.
	 */
	private int type;// 类型：性别==3，关系==5，单位==7，职业==8，爱好==9，签名==10
	private Button btn;
	private AppBaseDialog mNormalDialog;
	/**
	 * Base64 PNG text of the last cropped avatar, built in onActivityResult and sent by
	 * postUserHead.
	 */
	private String fImage = "";
	/**
	 * Head image URL returned as the content of a successful System/PostUserHead response.
	 */
	private String strUrl = "";
	/**
	 * Set to true before every profile post and before logout, and cleared when PostUserInfo or
	 * Logout succeeds or fails. While it is true, the sex and relation dialogs close without
	 * posting.
	 */
	private boolean isLoading = false;
	private LinearLayout llSex;
	/**
	 * Index in this list is the relation code sent to the server, so the order must match
	 * iniData's switch: 0 亲属, 1 爸爸, 2 妈妈, 3 爷爷, 4 奶奶.
	 */
	private List<String> listRelationName = new ArrayList<String>();
	private List<String> listSexName = new ArrayList<String>();
	/**
	 * Relation code picked in selectRelation. On success it is stored in the parent identity and
	 * used to look up the label in listRelationName.
	 */
	private int selectRelationType;// 关系
	private LinearLayout llCommpany;
	private LinearLayout llOccupation;
	private LinearLayout llHobby;
	private LinearLayout llSign;
	private EditDialog mDialog;
	private TextView tvClass;
	private TextView tvRelation;
	private TextView tvSName;
	private LinearLayout llPassword;
	private ImageView ivSex;
	/**
	 * Chosen row per area level: index 0 province, 1 city, 2 county. Row 0 of a level means the
	 * level above is taken as a whole, and the dialog treats 0 as "nothing narrower chosen".
	 */
	private int[] select = new int[3];
	/**
	 * Area level the dialog currently lists, 0 to 2; it selects which of prAreaInfos, ciAreaInfos
	 * or coAreaInfos mirrors into list.
	 */
	private int level = 0;
	/**
	 * Backing list of dAdapter. Its content is always replaced in place with clear and addAll, so
	 * the single adapter built here keeps showing the current level.
	 */
	private List<AreaInfo> list = new ArrayList<AreaInfo>();//区域信息集合
	private DialogListViewAdapter dAdapter = new DialogListViewAdapter(UserCenterForParentActivity.this, list);
	/**
	 * Per-level caches. Back and next buttons swap these into list without reloading, which keeps
	 * their select flags.
	 */
	List<AreaInfo> prAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> ciAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> coAreaInfos = new ArrayList<AreaInfo>();

	private LinearLayout llBind;
	/**
	 * rID and ReRName hold the id and full name of the area chosen so far; ReRName is what tvArea
	 * shows. prName and ciName are matched against province and city names in location, and ciName
	 * is also overwritten with the short name as the user moves through the dialog.
	 */
	private String rID = "", ReRName = "", prName = "", ciName = "";
	/**
	 * True until the area dialog first opens, so that first open uses the lists and level prepared
	 * by location instead of reloading provinces.
	 */
	private boolean islocation = true;
	private TextView tvArea;
	private Button btnGetCode;
	/**
	 * Seconds left on the verification code button. updateUi resets it to 60 and decrements it
	 * once per tick.
	 */
	private int time = 60;
	private TimerTask task;
	/**
	 * One Timer shared by every countdown; it is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	/** 手机号 */
	private String phone;
	/**
	 * Text sent by the last postUserInfo call. onSuccess copies it into the matching UserInfo
	 * field for types 7 to 10.
	 */
	private String changedValue;
	private Dialog revisePhoneDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.activity_main_user_center_layout);
		setContentLayoutVisible(true);

		setTitleBar();
		// Views must be bound before iniData writes into them. location touches no views; it only
		// prepares the area lists and selection indices that showFilterDialog reuses.
		initeView(view);
		location();
		iniData();
	}

	/** 控件绑定 */
	private void initeView(View view) {
		btn = (Button) view.findViewById(R.id.activity_main_user_center_log_out);
		// Each clickable row registers this activity as its listener, and onClick dispatches on
		// the view id.
		btn.setOnClickListener(this);
		imgUserHead = (RoundImageView) view.findViewById(R.id.user_center_head_img);

		tvPhone = (TextView) view.findViewById(R.id.activity_main_user_center_telphone_value);
		tvSName = (TextView) view.findViewById(R.id.activity_main_user_center_student_value);
		tvClass = (TextView) view.findViewById(R.id.activity_main_user_center_class_value);
		tvRelation = (TextView) view.findViewById(R.id.activity_main_user_center_relation_value);

		tvSex = (TextView) view.findViewById(R.id.activity_main_user_center_sex_value);
		ivSex = (ImageView) view.findViewById(R.id.user_center_sex);
		tvCompany = (TextView) view.findViewById(R.id.activity_main_user_center_company_value);
		tvOccupation = (TextView) view.findViewById(R.id.activity_main_user_center_job_value);
		tvHobby = (TextView) view.findViewById(R.id.activity_main_user_center_interest_value);
		tvSign = (TextView) view.findViewById(R.id.activity_main_user_center_signature_value);

		rlUserHead = (RelativeLayout) view.findViewById(R.id.activity_main_user_center_head);
		rlUserHead.setOnClickListener(this);
		llRelation = (LinearLayout) view.findViewById(R.id.activity_main_user_center_relation_ll);
		llRelation.setOnClickListener(this);
		llSex = (LinearLayout) view.findViewById(R.id.activity_main_user_center_sex_ll);
		llSex.setOnClickListener(this);
		llCommpany = (LinearLayout) view.findViewById(R.id.activity_main_user_center_company_ll);
		llCommpany.setOnClickListener(this);
		llOccupation = (LinearLayout) view.findViewById(R.id.activity_main_user_center_job_ll);
		llOccupation.setOnClickListener(this);
		llHobby = (LinearLayout) view.findViewById(R.id.activity_main_user_center_interest_ll);
		llHobby.setOnClickListener(this);
		llSign = (LinearLayout) view.findViewById(R.id.activity_main_user_center_signature_ll);
		llSign.setOnClickListener(this);
		llPassword = (LinearLayout) view.findViewById(R.id.activity_main_user_center_modifypassword_ll);
		llPassword.setOnClickListener(this);
		llBind = (LinearLayout) view.findViewById(R.id.activity_main_user_center_bind_ll);
		llBind.setOnClickListener(this);
		tvArea = (TextView) view.findViewById(R.id.activity_main_user_center_area_value);
		view.findViewById(R.id.activity_main_user_center_ll_area).setOnClickListener(this);
	}

	/**
	 * Three-level province, city and county picker built on the shared list, dAdapter, select and
	 * level state. Because that state lives in fields, reopening the dialog resumes where the last
	 * one stopped. Taps on a row advance a level or finish, the previous button steps back, and
	 * the next button advances using the already loaded child list.
	 */
	private void showFilterDialog() {
		final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
		filterDialog.setTitle("请选择");
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.commodity_mycustomdialog_layout, null);
		final ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
		listView.setAdapter(dAdapter);
		listView.setFocusable(true);
		final Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
		final Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
		ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
		// First open: keep what location prepared and only decide whether a back button makes
		// sense.
		if (islocation) {
			islocation = false;
			if (level > 0) {
				pButton.setVisibility(View.VISIBLE);
			} else {
				pButton.setVisibility(View.GONE);
			}
		} else {
			// On a later open, if the current level has nothing chosen, step back one level so the
			// list shows the last real choice. For example, with select {5,0,0} and level 1, the
			// dialog reopens on the province list.
			if (level > 0) {
				if (select[level] == 0) {
					level--;
				}
			}
			// The province list is reloaded, which gives new objects without select flags, so the
			// chosen row is marked again from select[0].
			if (level == 0) {
				list.clear();
				level = 0;
				prAreaInfos = AreaData.loadProvice("");// 请求省
				prAreaInfos.get(select[level]).setSelect(true);
				list.addAll(prAreaInfos);
				pButton.setVisibility(View.GONE);
			} else if (level == 1) {
				list.clear();
				list.addAll(ciAreaInfos);
			} else {
				list.clear();
				list.addAll(coAreaInfos);
				nButton.setText("完成");
			}
		}
		// With no province chosen there is nothing to go deeper into, so the next button acts as
		// finish.
		if (select[0] == 0) {
			nButton.setText("完成");
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (level == 0) {
					// Picking row 0 or a different province resets the city choice, so the city
					// list is reloaded for the new province. Re-tapping the same province keeps
					// select[1] and the cached ciAreaInfos. For example, province 3 with city 2
					// chosen, tapped again, returns to city 2; tapping province 4 instead loads
					// province 4's cities with row 0 marked.
					if (position == 0 || select[level] != position) {
						select[level + 1] = 0;
					}
					// Move the select flag from the old row to the new one so the adapter
					// highlights only the current choice.
					prAreaInfos.get(select[level]).setSelect(false);
					select[level] = position;
					prAreaInfos.get(select[level]).setSelect(true);
					if (position > 0) {
						rID = list.get(position).getFRID();
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
						list.clear();
						if (select[level + 1] == 0) {// 如果下一级未选择
							ciAreaInfos = AreaData.loadCity(prAreaInfos.get(position).getFRID(), "");// 通过省id查询
							ciAreaInfos.get(0).setSelect(true);
						}
						list.addAll(ciAreaInfos);
						level += 1;
						pButton.setVisibility(View.VISIBLE);
					} else {
						// Row 0 at province level means no area: the id and full name are cleared
						// and ciName becomes 全部.
						rID = null;
						ReRName = null;
						ciName = "全部";
					}
				} else if (level == 1) {
					if (position == 0 || select[level] != position) {
						select[level + 1] = 0;
					}
					ciAreaInfos.get(select[level]).setSelect(false);
					select[level] = position;
					ciAreaInfos.get(select[level]).setSelect(true);
					if (position > 0) {
						rID = list.get(position).getFRID();
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
						list.clear();
						// As at province level, counties are loaded only when no county was kept
						// from an earlier visit to this city.
						if (select[level + 1] == 0) {// 如果下一级未选择
							coAreaInfos = AreaData.loadCounty(ciAreaInfos.get(position).getFRID(), "");// 通过市id查询
							coAreaInfos.get(0).setSelect(true);
						}
						list.addAll(coAreaInfos);
						level += 1;
					} else {
						// Row 0 at city level selects the whole province, so id and names come
						// from the chosen province.
						rID = prAreaInfos.get(select[0]).getFRID();
						ReRName = prAreaInfos.get(select[0]).getFFullName();
						ciName = prAreaInfos.get(select[0]).getFName();
					}
				} else if (level == 2) {
					coAreaInfos.get(select[level]).setSelect(false);
					select[level] = position;
					coAreaInfos.get(select[level]).setSelect(true);
					if (position > 0) {
						rID = list.get(position).getFRID();
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
					} else {
						rID = ciAreaInfos.get(select[1]).getFRID();
						ReRName = ciAreaInfos.get(select[1]).getFFullName();
						ciName = ciAreaInfos.get(select[1]).getFName();
					}
					filterDialog.dismiss();
					tvArea.setText(ReRName);
					return;
				}
				// After moving, the next button reads 完成 when the level now shown has nothing
				// chosen or is the last level.
				if (select[level] == 0 || level == 2) {
					nButton.setText("完成");
				}
				// Row 0 at province or city level ends the dialog right away with the name chosen
				// above.
				if (position == 0) {
					filterDialog.dismiss();
					tvArea.setText(ReRName);
				}
				dAdapter.notifyDataSetChanged();
				// The list content was replaced, so scroll back to the top.
				listView.setSelection(0);
			}
		});
		pButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back swaps in the cached parent list without reloading, so earlier
				// selections stay marked.
				if (level == 2) {
					list.clear();
					list.addAll(ciAreaInfos);
					level -= 1;
					nButton.setText("下一步");
				} else if (level == 1) {
					list.clear();
					list.addAll(prAreaInfos);
					level -= 1;
					pButton.setVisibility(View.GONE);
					nButton.setText("下一步");
				}
				if (select[level] == 0) {
					nButton.setText("完成");
				}
				dAdapter.notifyDataSetChanged();
			}
		});

		nButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing picked on the current level, the next button closes the dialog and
				// keeps the area name gathered so far.
				if (select[level] == 0) {
					filterDialog.dismiss();
					tvArea.setText(ReRName);
				} else {
					// Advancing relies on the child list loaded when the row was tapped, and
					// copies id and names from the row chosen on this level.
					if (level == 0 && select[level] >= 0) {
						list.clear();
						list.addAll(ciAreaInfos);

						rID = prAreaInfos.get(select[level]).getFRID();
						ReRName = prAreaInfos.get(select[level]).getFFullName();
						ciName = prAreaInfos.get(select[level]).getFName();
						level++;
						pButton.setVisibility(View.VISIBLE);
					} else if (level == 1 && select[level] >= 0) {
						list.clear();
						list.addAll(coAreaInfos);

						rID = ciAreaInfos.get(select[level]).getFRID();
						ReRName = ciAreaInfos.get(select[level]).getFFullName();
						ciName = ciAreaInfos.get(select[level]).getFName();
						nButton.setText("完成");
						level++;
					} else if (level == 2 && select[level] >= 0) {
						filterDialog.dismiss();
						rID = coAreaInfos.get(select[level]).getFRID();
						ReRName = coAreaInfos.get(select[level]).getFFullName();
						ciName = coAreaInfos.get(select[level]).getFName();
						// The last step shows the county's short name, while the other exits show
						// ReRName.
						tvArea.setText(ciName);
					}

					if (level <= 2) {
						if (select[level] == 0) {
							nButton.setText("完成");
						}
					}
					dAdapter.notifyDataSetChanged();
				}
			}
		});
		dBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filterDialog.dismiss();
			}
		});
		filterDialog.setContentView(view);
		filterDialog.show();
	}

	/**
	 * 说明：个人中心省市区定位
	 */
	private void location() {
		prAreaInfos = AreaData.loadProvice("");// 请求省
		for (int i = 0; i < prAreaInfos.size(); i++) {
			if (prName.equals(prAreaInfos.get(i).getFName())) {
				select[0] = i;
			}
		}
		prAreaInfos.get(select[0]).setSelect(true);
		rID = prAreaInfos.get(select[0]).getFRID();// 保存所选省的id
		ReRName = prAreaInfos.get(select[0]).getFFullName();//保存省的名字
		list.addAll(prAreaInfos);
		
		if(select[0]>0){
			ciAreaInfos = AreaData.loadCity(prAreaInfos.get(select[0]).getFRID(), "");
			for (int i = 0; i < ciAreaInfos.size(); i++) {
				if (ciName.equals(ciAreaInfos.get(i).getFName())) {
					select[1] = i;// 保存市的位置
				}
			}
			ciAreaInfos.get(select[1]).setSelect(true);
			rID = ciAreaInfos.get(select[1]).getFRID();// 保存所选市的id
			// rID already points at the chosen city row, but the shown name switches to the city
			// only when a real city (index above 0) matched; otherwise it stays the province's
			// full name.
			if (select[1] > 0) {
				ReRName = ciAreaInfos.get(select[1]).getFFullName();//保存市名字
				ciName = ciAreaInfos.get(select[1]).getFName();
			}
			list.clear();
			list.addAll(ciAreaInfos);
			
			coAreaInfos = AreaData.loadCity(ciAreaInfos.get(select[1]).getFRID(), "");// 通过市id查询
			coAreaInfos.get(select[2]).setSelect(true);
			level = 1;
		}else{
			int i = select[1];
		}
	}

	private void setTitleBar() {
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("个人中心");
	}

	private void iniData() {
		// Everything shown comes from the UserInfo cached by UserUtil, so calling this again after
		// a store re-renders the latest values.
		userInfo = UserUtil.getInstance().getUserInfo();
		String himg = userInfo.getFHeadImg();
		// A null or empty URL skips the loader, leaving whatever head image the layout already
		// shows.
		if(himg!=null &&!himg.equals("")){
			DisplayImageOptions op = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.icon_user_h2) //设置图片在下载期间显示的图片
								.showImageOnFail(R.drawable.icon_user_h2) //设置图片加载失败时显示的图片
								.build();
			ImageLoader.getInstance().displayImage(userInfo.getFHeadImg(), imgUserHead, op);
		}
		tvPhone.setText(StringUtils.hidePhone(userInfo.getFPhoneNumber()));
		// Student, class and relation are shown only when FBind is 1 and a parent identity is
		// cached; otherwise all three are blanked.
		if(userInfo.getFBind()==1&&UserUtil.getInstance().getParentIdentityInfo()!=null){
			tvSName.setText(UserUtil.getInstance().getParentIdentityInfo().getFName());
			tvClass.setText(UserUtil.getInstance().getParentIdentityInfo().getFClassName());
			int rela = UserUtil.getInstance().getParentIdentityInfo().getFRelation();
			// Codes 1 to 4 and 0 prefix the child's name to 爸爸, 妈妈, 爷爷, 奶奶 or 亲属; any other code
			// shows just 亲属.
			switch (rela) {
				case 1:
					tvRelation.setText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"爸爸");
					break;
				case 2:
					tvRelation.setText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"妈妈");
					break;
				case 3:
					tvRelation.setText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"爷爷");
					break;
				case 4:
					tvRelation.setText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"奶奶");
					break;
				case 0:
					tvRelation.setText(UserUtil.getInstance().getParentIdentityInfo().getFName()+"亲属");
					break;
				default:
					tvRelation.setText("亲属");
					break;
			}
		}else{
			tvSName.setText("");
			tvClass.setText("");
			tvRelation.setText("");
		}
		int sex = userInfo.getFSex();
		// Codes 1 and 2 show 男 or 女 with a matching icon; 0 and every other value show 保密 and hide
		// the icon.
		switch (sex) {
			case 1:
				tvSex.setText("男");
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
				break;
			case 2:
				tvSex.setText("女");
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
				break;
			case 0:
				tvSex.setText("保密");
				ivSex.setVisibility(View.GONE);
				break;
			default:
				tvSex.setText("保密");
				ivSex.setVisibility(View.GONE);
				break;
		}
		tvCompany.setText(userInfo.getFCompany());
		tvOccupation.setText(userInfo.getFCareer());
		tvHobby.setText(userInfo.getFHobby());
		tvSign.setText(userInfo.getFSign());
		String olderPhone = userInfo.getFPhoneNumber();
		olderPhone = StringUtils.hidePhone(olderPhone);

		// The lists are rebuilt on every call because iniData runs again after each successful
		// post; clearing first keeps entries from being duplicated.
		listRelationName.clear();
		listRelationName.add("亲属");
		listRelationName.add("爸爸");
		listRelationName.add("妈妈");
		listRelationName.add("爷爷");
		listRelationName.add("奶奶");

		listSexName.clear();
		listSexName.add("保密");
		listSexName.add("男");
		listSexName.add("女");
	}

	/***
	 * 退出登录
	 */
	private void logout() {
		// Logout sends no values. The result comes back to onSuccess or onFailed under the tag
		// System/Logout.
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(UserCenterForParentActivity.this, "System/Logout", UserWebParam.paraGetUserIdentityInfo, values,
				mWebService, mWebService);
	}

	/**
	 * 按当前的type提交修改的个人信息
	 *
	 * @param value
	 */
	private void postUserInfo(String value) {
		// Every caller sets isLoading to true before calling, so the waiting dialog appears for
		// each post.
		if (isLoading) {
			showDialogByStr("请稍后...");
		}
		changedValue = value;
		// Value order is the type code, then the new value as text; relation and sex send their
		// index as a string.
		Object[] values = {type, value};
		KLApplication.getInstance_2().doRequest(UserCenterForParentActivity.this, "System/PostUserInfo", UserWebParam.paraPostUserInfo, values, mWebService,
				mWebService);
	}

	/**
	 * Dispatches on the request tag. Profile and head updates store the changed UserInfo,
	 * broadcast refreshUserInfoForCenter and re-render, while code and bind responses drive the
	 * phone rebinding flow.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Another screen (修改密码) may have stored the user since this one opened.
		userInfo = UserUtil.getInstance().getUserInfo();
		Intent intent = new Intent("refreshUserInfoForCenter");
		if (mTag.equals("System/Logout")) {
			isLoading = false;
			dimissDialog();
		} else if (mTag.equals("System/PostUserInfo")) {
			isLoading = false;
			dimissDialog();
			switch (type) {
				case 3:
					// For sex, the index picked in the dialog is stored directly as the sex code.
					userInfo.setFSex(selectSexType);
					break;
				case 5:
					// The relation label shown is the bare list entry, such as 爸爸; the next
					// iniData call replaces it with the child's name plus the label.
					String item = listRelationName.get(selectRelationType);
					tvRelation.setText(item);
					ParentIdentityInfo parentIdentityInfo = UserUtil.getInstance().getParentIdentityInfo();
					parentIdentityInfo.setFRelation(selectRelationType);
					userInfo.setParentIdentity(parentIdentityInfo);
					break;
				case 7:
					userInfo.setFCompany(changedValue);
					break;
				case 8:
					userInfo.setFCareer(changedValue);
					break;
				case 9:
					userInfo.setFHobby(changedValue);
					break;
				case 10:
					userInfo.setFSign(changedValue);
					break;
				default:
					break;
			}
			MainParentTeamFragment.isChangedStudentInfo = false;
			UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			showToast("修改成功!");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			iniData();
		} else if (mTag.equals("System/PostUserHead")) {
			// The response content is taken as the new head image URL and stored before the screen
			// re-renders.
			strUrl = (String) response.getContent();
			userInfo.setFHeadImg(strUrl);
			UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			showToast("上传成功!");
			dimissDialog();
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			iniData();
		} else if(mTag.equals("System/SendVerifyCode")){
			ToastUtils.showMessage("验证码已发送");
			// btnGetCode is null before the rebinding dialog has opened and after onDestroy, so
			// the countdown starts only while the button exists.
			if (btnGetCode != null) {
				updateUi(btnGetCode);
			}
		} else if(mTag.equals("System/PostUserBindPhone")){
			// phone holds the number last read from the rebinding dialog, set by both its buttons,
			// and becomes the stored number.
			userInfo.setFPhoneNumber(phone);
			UserUtil.getInstance().insertOrUpdateUserInfo(userInfo);
			iniData();
			showToast("手机号修改成功");
		}

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Loading state is cleared only for the tags that set it. Code and bind failures just show
		// the error text, which is shown for any tag when it is not null.
		if (mTag.equals("System/PostUserInfo")) {
			isLoading = false;
			dimissDialog();
		} else if (mTag.equals("System/PostUserHead")) {
			dimissDialog();
		} else if (mTag.equals("System/Logout")) {
			isLoading = false;
			dimissDialog();
		}
		if(errorMsg != null){
			showToast(errorMsg);
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops further countdown ticks from posting work to this activity
		// once it is gone.
		btnGetCode = null;
		timer.cancel();
		super.onDestroy();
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_main_user_center_head:
				setUserImage();
				break;
			case R.id.activity_main_user_center_relation_ll:
				// The relation can be changed only when the account is bound to a student.
				if(UserUtil.getInstance().isBind())
					selectRelation();
				break;
			case R.id.activity_main_user_center_bind_ll:
				showRevisePhoneDialog();//打开重新绑定手机弹框
				break;
			case R.id.activity_main_user_center_sex_ll:
				selectSex();
				break;
			case R.id.activity_main_user_center_ll_area:
				showFilterDialog();
				break;
			case R.id.activity_main_user_center_interest_ll:
				updateInfo(9);
				break;
			case R.id.activity_main_user_center_signature_ll:
				updateInfo(10);
				break;
			case R.id.activity_main_user_center_company_ll:
				updateInfo(7);
				break;
			case R.id.activity_main_user_center_job_ll:
				updateInfo(8);
				break;
			case R.id.activity_main_user_center_modifypassword_ll:
				Class<UserAppUpdatePasswordActivity> c = UserAppUpdatePasswordActivity.class;
				Intent intent = new Intent();
				this.startKLActivity(c, intent);
				break;
			case R.id.activity_main_user_center_log_out:
				exitLogin();
				break;
			default:
				break;
		}
	}

	/**
	 * 说明：对话框退出登录
	 */
	private void exitLogin() {
		// Both confirm paths close other activities, clear the stored user with UserUtil.exit and
		// open LoginActivity. Only the online path sends System/Logout, and it finishes the screen
		// without waiting for the response.
		mNormalDialog = new AppBaseDialog(this, getString(R.string.string_sure_exit), R.style.MyDialog,
				getString(R.string.string_sure_exit), "确定", "取消",
				new AppBaseDialog.DialogListener() {

					@Override
					public void onPositive() {
						if (MobileUtils.isNetworkAvailable(UserCenterForParentActivity.this)) {
							isLoading = true;
	                        logout();
	                        KLApplication.closeActivities();
	                        UserUtil.getInstance().exit();
	                        startKLActivity(LoginActivity.class, new Intent());
	                        finish();
						}else{
							UserCenterForParentActivity.this.showDialogByStr("正在退出...");
							UserCenterForParentActivity.this.startKLActivity(LoginActivity.class, new Intent());
							KLApplication.closeActivities();
							UserUtil.getInstance().exit();
							finish();
							KLApplication.getInstance_2().exit();
							dimissDialog();
						}
						mNormalDialog.dismiss();
					}

					@Override
					public void onNegative() {
						mNormalDialog.dismiss();
					}
				});
		mNormalDialog.show();
	}

	private File capturefile;
	private PhotoChooseWindow getPhotoView;
	public static final int NONE = 0;
	/**
	 * Request codes for onActivityResult: camera capture, picked image to crop, and crop result.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/** 上传头像 */
	private void setUserImage() {
		getPhotoView = new PhotoChooseWindow(this, getResources().getString(R.string.select_from_camera), getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localPhoto();
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * Resolved once when the class loads; both takePhoto and onActivityResult build the capture
	 * path from it.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	// 拍照：
	private void takePhoto() {
		String SD = Environment.getExternalStorageState();
		if (SD.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is kept in fileName because onActivityResult rebuilds the capture path from
			// it rather than reading the returned intent.
			capturefile = new File(PHOTO_DIR, getPhotoFileName());
			fileName = capturefile.getName();
			// If creating the folder or file throws, the camera is still launched, but without
			// EXTRA_OUTPUT.
			try {
				PHOTO_DIR.mkdirs();
				capturefile.createNewFile();
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
			} catch (IOException e) {
				e.printStackTrace();
			}
			startActivityForResult(i, UserCenterForParentActivity.PHOTOHRAPH);
		} else {
			Toast.makeText(UserCenterForParentActivity.this, "No SDCard", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, followed by the date and the time to the second, so two
		// shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void localPhoto() {
		// Below API 19 the picker uses ACTION_GET_CONTENT, and from 19 on ACTION_OPEN_DOCUMENT.
		// Both return under PHOTOZOOM, which then goes to the cropper.
		if (Build.VERSION.SDK_INT < 19) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOZOOM);

		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOZOOM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for all three request codes.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				// The camera result needs no returned intent; the photo is read from the file
				// named in takePhoto.
				case PHOTOHRAPH:
					File picture = new File(PHOTO_DIR + "/" + fileName);
					startPhotoZoom(Uri.fromFile(picture));
					break;
			}
			if(data!=null){
				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(data.getData());
				}
				// Because the crop asks for return-data, the cropped bitmap arrives as the data
				// parcelable in the extras, and only that bitmap is uploaded.
				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						fImage = bitmaptoString(photo);
						postUserHead(fImage);
					}
				}
			}
		}
	}

	String fileName = "";// 文件名

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// From API 19 the picked URI is turned into a file path by KitkatImagePathUtil and passed
		// on as a file URI; older versions pass the URI unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			String url = KitkatImagePathUtil.getPath(mContext, uri);
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		} else {
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		}
		// Requests a square 1:1 crop scaled to 110 by 110 pixels, returned as a bitmap in the
		// result extras rather than saved to a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 110);
		intent.putExtra("outputY", 110);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT inserts
		// line breaks in the encoded text.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	private void postUserHead(String fImage) {
		// The waiting dialog is closed in onSuccess or onFailed under the System/PostUserHead tag.
		showDialogByStr("请稍后...");
		Object[] values = {fImage};
		KLApplication.getInstance_2().doRequest(mContext, "System/PostUserHead", UserWebParam.paraPostUserHead, values, mWebService,
				mWebService);
	}

	private void selectRelation() {

		// Works on a copy of the labels, so the row position equals the relation code. A pick made
		// while isLoading is true only closes the dialog.
		if (listRelationName.size() > 0) {
			List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listRelationName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
					bsNameList) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						// 设置item的样式
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
						tv.setLayoutParams(new AbsListView.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					} catch (Exception e) {
					}
					return v;

				}
			};
			final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflate.inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!isLoading) {
						isLoading = true;
						type = 5;
						selectRelationType = position;
						postUserInfo(selectRelationType + "");
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	private void selectSex() {

		// Both listRelationName and listSexName are filled together in iniData, so checking the
		// relation list gates this dialog as well.
		if (listRelationName.size() > 0) {
			List<String> bsNameList = new ArrayList<String>();
			bsNameList.addAll(listSexName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,
					bsNameList) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					try {
						// 设置item的样式
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
						tv.setLayoutParams(new AbsListView.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					} catch (Exception e) {
					}
					return v;

				}
			};
			final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);
			filterDialog.setTitle("请选择");
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflate.inflate(R.layout.my_alertdialog, null);
			ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String item = listSexName.get(position);
					// The label changes immediately, before the server answers; a successful post
					// re-renders it from the stored sex code through iniData.
					tvSex.setText(item);
					if (!isLoading) {
						isLoading = true;
						type = 3;
						selectSexType = position;
						postUserInfo(selectSexType + "");
					}
					filterDialog.dismiss();
				}
			});
			filterDialog.setContentView(view);
			filterDialog.show();
		}
	}

	/**
	 * 修改个人信息入口
	 *
	 */
	private void updateInfo(final int t) {
		String tips = "";
		String title = "";
		String content = "";
		if (t == 7) {
			title = "修改单位";
			tips = "请输入单位";
			content = tvCompany.getText().toString().trim();
		} else if (t == 8) {
			title = "修改职业";
			tips = "请输入职业";
			content = tvOccupation.getText().toString().trim();
		} else if (t == 9) {
			title = "修改爱好";
			tips = "请输入爱好";
			content = tvHobby.getText().toString().trim();
		} else if (t == 10) {
			title = "修改签名";
			tips = "请输入签名";
			content = tvSign.getText().toString().trim();
		}
		mDialog = new EditDialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog, title, tips, content, new EditDialogListener() {
			@Override
			public void onEditSure(String content) {
				// Empty input is rejected, and hobby and signature are limited to 100 characters.
				// A 101-character signature shows the limit toast and returns, leaving the dialog
				// open for correction.
				if (content.length() < 1) {
					UserCenterForParentActivity.this.showToast("请输入正确的信息");
				} else {
					if(t==9||t==10){
						if(content.length()>100){
							UserCenterForParentActivity.this.showToast("字数不能超过100个");
							return;
						}
					}
					// type is set only after validation, so a rejected entry leaves the code of
					// any earlier post untouched.
					isLoading = true;
					type = t;
					postUserInfo(content);
					mDialog.dismiss();
				}
			}

			@Override
			public void onEditCancel() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/** 重新绑定手机 */
	private void showRevisePhoneDialog() {
		revisePhoneDialog = new Dialog(UserCenterForParentActivity.this, com.EvlaTix.Core.R.style.Theme_UMDialog);
		revisePhoneDialog.setTitle("重新绑定");
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.revise_phone_dialog, null);
		final EditText etNewPhone = (EditText) view.findViewById(R.id.revise_phone_dialog_et_phone);
		final EditText etPassword = (EditText) view.findViewById(R.id.revise_phone_dialog_et_password);
		final EditText etCode = (EditText) view.findViewById(R.id.revise_phone_dialog_et_code);
		// Kept in a field so that onSuccess can start the countdown on it when the code request
		// succeeds.
		btnGetCode = (Button) view.findViewById(R.id.revise_phone_dialog_btn_getCode);
		Button btnEnsure = (Button) view.findViewById(R.id.revise_phone_dialog_btn_ensure);
		ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);

		btnGetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field, because the bind success handler later saves this number as
				// the user's phone.
				phone = etNewPhone.getText().toString().trim();
				boolean flag = StringUtils.isMobileNO(phone);
				if (!flag) {
					UserCenterForParentActivity.this.showToast("您输入的手机号码不正确，请重新输入");
				} else {
					SendVerifyCode(phone);
				}
			}
		});
		btnEnsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = etNewPhone.getText().toString().trim();
				String password = etPassword.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				boolean flag = StringUtils.isMobileNO(phone);
				if (!flag) {
					UserCenterForParentActivity.this.showToast("您输入的手机号码不正确，请重新输入");
				} else if (!UserUtil.getInstance().getUserInfo().getPassword().equals(password)) {
					ToastUtils.showMessage(UserCenterForParentActivity.this, "请输入正确的密码");
					etPassword.requestFocus();
				} else if (password.length() < 6) {
					ToastUtils.showMessage(UserCenterForParentActivity.this, "密码长度至少6位！");
					etPassword.requestFocus();
				} else if (code.length() != 6) {
					ToastUtils.showMessage(UserCenterForParentActivity.this, "请输入正确的验证码！");
				} else {
					// The dialog is dismissed right after posting; the result arrives later in
					// onSuccess or onFailed under System/PostUserBindPhone.
					PostUserBindPhone(phone, password, code);
					HideInputToken(etCode);
					revisePhoneDialog.dismiss();
				}

			}
		});
		dBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HideInputToken(etCode);
				revisePhoneDialog.dismiss();
			}
		});
		revisePhoneDialog.setContentView(view);
		// Touching outside does not close the dialog; only the back icon and a successful confirm
		// dismiss it.
		revisePhoneDialog.setCanceledOnTouchOutside(false);
		revisePhoneDialog.show();
	}

	private void SendVerifyCode(String phone) {
		// Values in order: the fixed code 4, the phone number, and the device serial number from
		// the mobile parameters.
		Object[] values = {4, phone, KLApplication.getMobileParamInstence().getFSerialNo()};
		KLApplication.getInstance_2().doRequest(UserCenterForParentActivity.this, "System/SendVerifyCode", UserWebParam.paraSendVerifyCode, values,
				mWebService, mWebService);
	}

	private void PostUserBindPhone(String phone, String password, String code) {
		// Only the phone and the verification code are placed in the request values.
		Object[] values = {phone, code};
		KLApplication.getInstance_2().doRequest(UserCenterForParentActivity.this, "System/PostUserBindPhone", UserWebParam.paraPostUserBindPhone, values,
				mWebService, mWebService);
	}

	/**
	 * 刷新UI
	 *
	 * @param btnGetCode
	 */
	private void updateUi(final Button btnGetCode) {
		// Timer ticks run on a background thread, so each tick hands the button update to the UI
		// thread. Trace: the first tick shows 重新发送60秒 and leaves time at 59, and each second
		// counts down. The tick that finds time at 0 re-enables the button, restores its text and
		// cancels the task, so the wait lasts about 60 seconds.
		task = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						if (time <= 0) {
							btnGetCode.setEnabled(true);
							btnGetCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_verification_code_number));
							task.cancel();
						} else {
							btnGetCode.setEnabled(false);
							btnGetCode.setText("重新发送" + time + "秒");
						}
						time--;
					}
				});
			}
		};
		// Reset before scheduling so every new code request restarts the countdown from 60; the
		// first tick runs with no delay.
		time = 60;
		timer.schedule(task, 0, 1000);// 立即开始，每秒执行一次
	}
}
