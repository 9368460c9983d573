/*
 * Shows the profile of one parent contact that arrives as a Serializable Intent extra, and lets
 * the user chat, dial or enlarge the avatar. onCreate inflates the layout, looks up the views and
 * then fills them, so initeView must run before bindDataForView. bindDataForView rebuilds the
 * detail rows through getNormalLayout, which returns either a plain value row or a tappable
 * dialing row. onClick and showLargeIMG both read the parentViewModel that bindDataForView stored.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.CircleImageView;
import com.android.SYEvlaTix.Core.Utils.CallUtil;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description 通讯录的人员详情
 * 
 */
public class ContactDetailInfoActivity extends BaseActivity {
	private ImageView ivBack;
	private ImageView ivChat;
	private ImageView ivTelPhone;
	private ImageView ivBackUrl;
	private TextView tvSignaer;
	private CircleImageView civHead;
	private TextView tvMemberName;
	private TextView tvRelation;
	private LinearLayout llContent;
	/**
	 * Set once from the Intent in bindDataForView, and read afterwards by onClick and
	 * showLargeIMG.
	 */
	private ParentViewModel parentViewModel;
	/**
	 * Kept as a field so the enlarged image's click listener can dismiss its own popup; each
	 * showLargeIMG call replaces it.
	 */
	PopupWindow largepop;
	/**
	 * Lists the same four view ids that onClick switches on.
	 */
	public int[] ids = { R.id.contact_detail_back, R.id.contact_detail_comment,
			R.id.contact_detail_phone, R.id.contact_detail_info_member_icon };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面布局
		View view = loadContentView(R.layout.contact_detail_info_layout);
		// 设置是否显示内容区域
		setContentLayoutVisible(true);
		// 设置是否显示标题
		setTitleBarVisible(false);
		// 初始化控件
		initeView(view);
		// 绑定数据
		bindDataForView();
	}

	private void bindDataForView() {
		// 通过Intent获取ParentViewModel数据
		parentViewModel = (ParentViewModel) getIntent().getSerializableExtra(
				"ParentViewModel");

		tvMemberName.setText(parentViewModel.getFStudentName());

		// The relation "其他" is displayed as "亲属" and every other value is shown unchanged; a null
		// relation throws here.
		if (parentViewModel.getFRelation().equals("其他")) {
			tvRelation.setText("亲属");
		} else {
			tvRelation.setText(parentViewModel.getFRelation());
		}

		// Loads the avatar only when a URL is present. The placeholder shows while the image loads
		// and again if loading fails.
		if (!StringUtils.isNull(parentViewModel.getFHeadImg())) {
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_user_x2)
					.showImageOnFail(R.drawable.icon_user_x2).build();
			ImageLoader.getInstance().displayImage(parentViewModel.getFHeadImg(),
					civHead, op);
		}

		// An empty signature falls back to fixed placeholder text.
		if (StringUtils.isNull(parentViewModel.getFSign())) {
			tvSignaer.setText("他正在构思一个伟大的签名");
		} else {
			tvSignaer.setText(parentViewModel.getFSign());
		}

		// Clears earlier rows so the content area holds only the rows added by this call.
		llContent.removeAllViews();

		// Class rows appear only when the current user has a teacher identity. Each of the user's
		// classes whose FCID matches the parent's FCID adds one row.
		if (UserUtil.getInstance().getTeacherIdentityInfo() != null) {

			for (ClassInfo classInfo : UserUtil.getInstance().getFClass()) {
				if (classInfo.getFCID().equals(parentViewModel.getFCID())) {

					View vItem = getNormalLayout("班级", classInfo.getFName(), "",
							false);
					llContent.addView(vItem);
				}
			}

		}

		// Each optional field adds a row only when StringUtils.isNull reports content, so rows
		// keep the order class, student number, hobby, career, mobile, short number.
		if (!StringUtils.isNull(parentViewModel.getFStudentId())) {
			View vItem = getNormalLayout("学号", parentViewModel.getFStudentId(),
					"", false);
			llContent.addView(vItem);
		}

		if (!StringUtils.isNull(parentViewModel.getFHobby())) {
			View vItem = getNormalLayout("爱好", parentViewModel.getFHobby(), "",
					false);
			llContent.addView(vItem);
		}

		if (!StringUtils.isNull(parentViewModel.getFCareer())) {
			View vItem = getNormalLayout("职业", parentViewModel.getFCareer(), "",
					false);
			llContent.addView(vItem);
		}

		// Phone rows pass isLink true so the number shows as a tappable dialing row; the
		// short-number row also passes its mark as the note.
		if (!StringUtils.isNull(parentViewModel.getFContactPhone())) {
			View vItem = getNormalLayout("移动电话",
					parentViewModel.getFContactPhone(), "", true);
			llContent.addView(vItem);
		}

		if (!StringUtils.isNull(parentViewModel.getFShortPhone())) {
			View vItem = getNormalLayout("短号", parentViewModel.getFShortPhone(),
					parentViewModel.getFShortPhoneMark(), true);
			llContent.addView(vItem);
		}

	}

	/**
	 * 根据数据设置不同的layout
	 * 
	 * @param Name
	 * @param Value
	 * @param bzValue
	 * @param isLink
	 */
	private View getNormalLayout(String Name, String Value, String bzValue,
			boolean isLink) {

		// Inflating with a null parent means the layout params of the XML root are not applied
		// when the row is added to llContent.
		View curView = getLayoutInflater().inflate(
				R.layout.contact_detail_item_normal_layout, null);
		TextView vLabel = (TextView) curView
				.findViewById(R.id.contact_detail_info_item_normal_label);
		// 显示左边的名称
		vLabel.setText(Name);
		TextView vValue = (TextView) curView
				.findViewById(R.id.contact_detail_info_item_normal_gray_value);
		vValue.setText(Value);
		LinearLayout llRight = (LinearLayout) curView
				.findViewById(R.id.contact_detail_info_item_normal_blue_value_ll);
		TextView tvBZ = (TextView) curView
				.findViewById(R.id.contact_detail_info_item_bz_gray_value);
		// The note view is hidden for a null or empty bzValue and shown with its text otherwise.
		if (bzValue == null || bzValue.equals("")) {
			ViewUtils.setGone(tvBZ, true);
		} else {
			ViewUtils.setGone(tvBZ, false);
			tvBZ.setText(bzValue);
		}

		TextView vBValue = (TextView) curView
				.findViewById(R.id.contact_detail_info_item_normal_blue_value);
		vBValue.setText(Value);
		// Storing the value as the tag lets the listener dial exactly the text this row was built
		// with. Every row gets the listener, and isLink below decides which value view is visible.
		vBValue.setTag(Value);
		vBValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = (String) v.getTag();
				CallUtil.DialPhone(mContext, phone);
			}
		});

		// With isLink true, as in the "移动电话" row, the plain value is hidden and the right-hand
		// container is shown; with false the reverse happens.
		if (isLink) {
			// 显示可拨打的号码
			ViewUtils.setGone(vValue, true);
			ViewUtils.setGone(llRight, false);
		} else {
			// 显示内容
			ViewUtils.setGone(vValue, false);
			ViewUtils.setGone(llRight, true);

		}
		return curView;
	}

	private void initeView(View view) {
		// 返回箭头
		ivBack = (ImageView) view.findViewById(R.id.contact_detail_back);
		// 聊天控件
		ivChat = (ImageView) view.findViewById(R.id.contact_detail_comment);
		// 打电话
		ivTelPhone = (ImageView) view.findViewById(R.id.contact_detail_phone);
		// 背景图
		ivBackUrl = (ImageView) view
				.findViewById(R.id.contact_detail_info_member_backurl);
		// 签名
		tvSignaer = (TextView) view
				.findViewById(R.id.contact_detail_info_signaer_tv);
		// 头像
		civHead = (CircleImageView) view
				.findViewById(R.id.contact_detail_info_member_icon);
		// 名字
		tvMemberName = (TextView) view
				.findViewById(R.id.contact_detail_info_member_name);
		// 关系
		tvRelation = (TextView) view
				.findViewById(R.id.contact_detail_info_member_sf_name);
		// 内容区域
		llContent = (LinearLayout) view
				.findViewById(R.id.contact_detail_info_content_ll);

	}

	/**
	 * 返回、聊天、打电话控件的点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Calls the base handler first, so its handling runs before the cases below.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.contact_detail_back:
			finish();

			break;
		case R.id.contact_detail_comment:
			// Chat opens only when three checks pass: the VoIP account is non-empty, the contact's
			// FUID differs from the current user's, and the phone passes StringUtils.checkMobile.
			// Each failed check shows its own toast and stops.
			if (parentViewModel.getFCloVoipAcc() == null
					|| parentViewModel.getFCloVoipAcc().equals("")) {

				ToastUtils.showMessage("该用户没有开通聊天功能!");

			} else {
				if (parentViewModel.getFUID().equals(
						UserUtil.getInstance().getFUID())) {
					// 判断是不是自己，自己不能和自己聊天
					ToastUtils.showMessage("您不能跟自己聊天!");
				} else {
					if (StringUtils.checkMobile(parentViewModel
							.getFContactPhone())) {
						VoipAccountBean voipAccountBean = new VoipAccountBean();
						
						voipAccountBean.setVoipAccount(parentViewModel
								.getFCloVoipAcc());
						
						// The chat name joins student name and relation with nothing between them,
						// so a student name "A" with relation "B" gives "AB".
						voipAccountBean.setVoipUserName(parentViewModel
								.getFStudentName()
								+ parentViewModel.getFRelation());
						
						
						voipAccountBean.setVoipFName(parentViewModel
								.getFStudentName()
								+ parentViewModel.getFRelation());
						
						voipAccountBean.setHeadImageUrl(parentViewModel
								.getFHeadImg());
						voipAccountBean.setFMobiPhone(parentViewModel
								.getFContactPhone());
						Intent intent = new Intent();
						// The bean travels under the key "VoipAccountBean", so the receiving
						// screen must read that same key.
						intent.putExtra("VoipAccountBean", voipAccountBean);
						startKLActivity(ChattingActivity.class, intent);
					} else {
						ToastUtils.showMessage("不是符合的手机号码，不能聊天!");
					}

				}

			}

			break;
		case R.id.contact_detail_phone:

			// Dials the stored mobile number directly; unlike chat, no checkMobile test is made
			// first.
			CallUtil.DialPhone(mContext, parentViewModel.getFContactPhone());

			break;
		case R.id.contact_detail_info_member_icon:
			showLargeIMG();

			break;
		}

	}

	/**
	 * The title bar is hidden in onCreate, so these title callbacks have empty bodies.
	 */
	@Override
	public void onLeftClick() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	/**
	 * 放大头像
	 * 
	 */
	private void showLargeIMG() {

		// 获得当前屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the screen size in pixels to size the overlay and the image.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth, screenHeight);
		layout.setBackgroundResource(R.color.transparent_gray);
		CircleImageView iv = new CircleImageView(this);
		// Makes the image 50 pixels narrower than the screen with its height wrapping content, so
		// a 1080-pixel-wide screen gives a width of 1030.
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				screenWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT);

		iv.setLayoutParams(iv_params);
		ImageLoader.getInstance().displayImage(parentViewModel.getFHeadImg(),
				iv,
				ImageLoaderUtil.getInstance().getDisplayOptions(200,
						R.drawable.icon_user_x2));
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});

		layout.addView(iv, layoutParams);
		largepop = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions. Tapping the image dismisses it as well.
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		// The true passed at construction makes the popup focusable, so it takes key events such
		// as back while it is shown.
		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Both result callbacks are left empty, so nothing in this screen handles request results.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String error) {

	}
}
