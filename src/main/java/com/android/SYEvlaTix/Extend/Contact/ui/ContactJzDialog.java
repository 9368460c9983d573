/*
 * Shows a titled dialog of contact actions (chat, phone, detail, leave) and forwards each tap to a
 * DialogListener before closing. The constructors only store the title, class ID, user type and
 * listener. onCreate inflates the layout, sets the title and chooses the visibility of the detail
 * entry, the leave entry and the divider. For type 1, and for teachers, that choice also depends
 * on whether the signed-in teacher's class ID matches the one given.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ViewUtils;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;

public class ContactJzDialog extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout llchat ,lltelphone;
	private LinearLayout lldetail ,llleave;
	private ImageView ivLine;
	DialogListener listener;
	private String title;
	private int type;
	private TextView tvTitle;
	private String classId;
	/**
	 * This constructor leaves listener unset; only the six-argument constructor supplies one, and
	 * onClick calls it on every handled tap.
	 */
	public ContactJzDialog(Context context,String title,String classId,int type) {
		super(context);
		this.title = title;
		this.type = type; //0老师，1家长
		this.classId = classId;
		
	}
	public ContactJzDialog(Context context, int theme,String title,String classId,int type,DialogListener listener) {
		super(context, theme);
		this.listener = listener;
		this.title = title;
		this.classId = classId;
		this.type = type; //0老师，1家长
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_jz_dialog_layout);
		llchat = (LinearLayout) findViewById(R.id.ll_chat);
		lltelphone = (LinearLayout) findViewById(R.id.ll_telphone);
		lldetail = (LinearLayout) findViewById(R.id.ll_detail);
		llleave = (LinearLayout) findViewById(R.id.ll_leave);
		ivLine = (ImageView) findViewById(R.id.iv_line);
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		tvTitle.setText(title);
		// The type 1 branch passes false for detail and true for leave and the divider.
		if(type ==1){//家长登录
			ViewUtils.setGone(lldetail, false);
			ViewUtils.setGone(llleave, true);
			ViewUtils.setGone(ivLine, true);
		}else{//老师
			// Only a teacher whose teacher-class ID equals classId gets false for all three views;
			// any other teacher gets the same settings as the type 1 branch.
			if(UserUtil.getInstance().getTeacherIdentityInfo().isFIsTeacher()&&
					UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID().equals(classId)){
				ViewUtils.setGone(lldetail, false);
				ViewUtils.setGone(llleave, false);
				ViewUtils.setGone(ivLine, false);
			}else{
				ViewUtils.setGone(lldetail, false);
				ViewUtils.setGone(llleave, true);
				ViewUtils.setGone(ivLine, true);
			}
		}
		llchat.setOnClickListener(this);
		lltelphone.setOnClickListener(this);
		lldetail.setOnClickListener(this);
		llleave.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each handled entry calls its listener method first and dismisses afterwards, so the
		// listener runs while the dialog is still showing.
		switch (v.getId()) {
		case R.id.ll_chat:
			listener.onClickChat();
			ContactJzDialog.this.dismiss();
			break;
		case R.id.ll_telphone:
			listener.onClickTelphone();
			ContactJzDialog.this.dismiss();
			break;
		case R.id.ll_detail:
			listener.onClickDetail();
			ContactJzDialog.this.dismiss();
			break;
		case R.id.ll_leave:
			listener.onClickLeave();
			ContactJzDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The host screen implements this, with one method for each tappable entry in the dialog.
	 */
	public interface DialogListener{
		void onClickChat();
		void onClickTelphone();
		void onClickDetail();
		void onClickLeave();
	}
	
}
