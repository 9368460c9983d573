package com.android.SYEvlaTix.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.LeaveViewModel;

/**
 * This dialog shows one leave record. Its views are filled in onCreate from the fields the
 * constructor set.
 */
public class LeaveCustomDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private TextView tvTitle, tvFinish,tvTime,tvTeacher,tvCreateTime,tvContent;
	private String title;
	private LeaveViewModel leave;

	DialogListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_custom_dialog_layout);
        
		tvTitle = (TextView) findViewById(com.EvlaTix.Core.R.id.title);
		tvFinish = (TextView) findViewById(R.id.finish);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTeacher = (TextView) findViewById(R.id.tv_teacher);
		tvCreateTime = (TextView) findViewById(R.id.tv_creatime);
		tvContent = (TextView) findViewById(R.id.content);
		// Only the five-argument constructor sets leave and the listener. Built with the title
		// alone, the dialog shows the title and the layout's text.
		tvTitle.setText(title);
		tvFinish.setOnClickListener(this);
		if (leave == null) {
			return;
		}
		tvTeacher.setText(leave.getFTeacherName());
		tvContent.setText(leave.getFContent());
		// If date formatting fails, the dialog still shows the title, teacher and content, and the
		// two time views keep their layout text.
		try {
			String tStartTime = DateUtil.formatPubDateString(leave.getFStartTime());
			String tEndTime = DateUtil.formatPubDateString(leave.getFEndTime());
			String tCreateTime = DateUtil.formatPubDateString(leave.getFCreateTime());
			tvTime.setText(tStartTime+"至"+tEndTime);
			tvCreateTime.setText(tCreateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
    
	}

	public LeaveCustomDialog(Context context, String title, LeaveViewModel leave, int theme, DialogListener listener) {
		super(context,theme);
		this.context=context;
		this.listener=listener;
		this.title=title;
		this.leave=leave;
	}

	public LeaveCustomDialog(Context context,String title) {	
        super(context);
        this.context = context;
        this.title = title;
    }
	public interface DialogListener {
        public void onFinish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			// The listener, where one was given, runs before the dialog is dismissed.
			if (listener != null) {
				listener.onFinish();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
}
