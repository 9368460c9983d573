/*
 * A bottom-anchored dialog that collects a comment and, when type is not 1, a three-way homework
 * completion state, then passes both to the registered OnSendCommentListener when send is tapped.
 * The constructor stores its arguments and calls init, which inflates the layout, wires the views
 * and, for an already-commented homework, restores the saved state from hwk. show must be called
 * separately; it displays the dialog and then resizes its window. FHomeworkState is shared by
 * init, the radio listener and onClick.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkInfoForStudentViewModel;

public class ParentHomeworkCourseCommentDialog implements View.OnClickListener {
	/**
	 * Invoked from onClick, so it needs to be set through setOnSendCommentClick before the send
	 * button is tapped.
	 */
	private OnSendCommentListener onSendCommentClick;
	private TextView tvTitle;
	private EditText etCommentContent;
	private ImageButton ibCommentSend;
	Activity mContext;
	private Dialog mDialog;
	int width;
	private ProgressDialog progressDialog;
	private RadioGroup rgSelectStatus;
	private RadioButton rbUnFinish, rbHalfFinish, rbFinished;
	private PriorityListener listener;
	/**
	 * A value of 1 hides the status radio group and uses the first title and hint; any other value
	 * shows the group.
	 */
	int type;

	private HomeworkInfoForStudentViewModel hwk;
	/**
	 * Holds 1, 2 or 3 for the unfinished, half-finished and finished buttons; this is the state
	 * value sent with the comment.
	 */
	private int FHomeworkState;

	public OnSendCommentListener getOnSendCommentClick() {
		return onSendCommentClick;
	}

	public void setOnSendCommentClick(OnSendCommentListener onSendCommentClick) {
		this.onSendCommentClick = onSendCommentClick;
	}

	public ParentHomeworkCourseCommentDialog(Activity mContext, int width,
			PriorityListener listener, int type,
			HomeworkInfoForStudentViewModel hwk) {
		this.mContext = mContext;
		this.width = width;
		this.listener = listener;
		this.type = type;
		this.hwk = hwk;
		// init reads type, hwk and width-independent fields, so every assignment above has to come
		// first.
		init();
	}

	public void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.parent_homework_course_comment_dialog_layout, null);
		mDialog = new Dialog(mContext, R.style.common_dialog);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);

		tvTitle = (TextView) view
				.findViewById(R.id.parent_homework_course_comment_dialog_tv);
		rgSelectStatus = (RadioGroup) view
				.findViewById(R.id.parent_homework_course_comment_select_RG);
		rgSelectStatus.setOnCheckedChangeListener(SelectStatusListener);
		rbUnFinish = (RadioButton) view
				.findViewById(R.id.parent_homework_course_comment_unFinish_RB);
		// SelectStatusListener is already attached, so this check also runs it; both paths leave
		// the state at 1.
		rbUnFinish.setChecked(true);
		FHomeworkState = 1;
		rbHalfFinish = (RadioButton) view
				.findViewById(R.id.parent_homework_course_comment_halfFinish_RB);
		rbFinished = (RadioButton) view
				.findViewById(R.id.parent_homework_course_comment_Finished_RB);

		if (type == 1) {
			tvTitle.setText("请为学生作业点评");
			rgSelectStatus.setVisibility(View.GONE);
		} else {
			tvTitle.setText("请为你孩子进行作业评价");
			rgSelectStatus.setVisibility(View.VISIBLE);
		}

		etCommentContent = (EditText) view
				.findViewById(R.id.parent_homework_course_comment_dialog_content);

		if (type == 1) {
			etCommentContent.setHint("有什么需要与家长交待的么？");

			hwk.isIsCommented();

		} else {
			etCommentContent.setHint("有需要与老师补充说明的吗，可不填写");

			// The saved FState is restored only for a homework already commented: FState 2 checks
			// the half-finished button and sets state 2, while any value outside 1 to 3 keeps the
			// default of 1.
			if (hwk.isIsCommented()) {
				switch (hwk.getFState()) {
				case 1:
					rbUnFinish.setChecked(true);
					FHomeworkState = 1;
					break;
				case 2:
					rbHalfFinish.setChecked(true);
					FHomeworkState = 2;
					break;
				case 3:
					rbFinished.setChecked(true);
					FHomeworkState = 3;
					break;
				default:
					break;
				}
			}

		}

		ibCommentSend = (ImageButton) view
				.findViewById(R.id.parent_homework_course_comment_send);
		ibCommentSend.setOnClickListener(this);

		mDialog.setContentView(view);
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void show() {
		mDialog.show();
		// Window settings are applied after show(), replacing the layout width with the width
		// given to the constructor.
		Window mWindow = mDialog.getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.lawyermystyle);
		mDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = width;
		mDialog.getWindow().setAttributes(lp);
	}

	public boolean check() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent_homework_course_comment_send:
			// The trimmed text may be empty; with type 1 the group is hidden, so the state sent
			// stays 1.
			String content = etCommentContent.getText().toString().trim();
			onSendCommentClick.OnOnSendCommentClick(content, FHomeworkState);
			break;
		default:
			break;
		}
	}

	public interface OnSendCommentListener {
		public void OnOnSendCommentClick(String content, int state);
	}

	RadioGroup.OnCheckedChangeListener SelectStatusListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button id to its state number; buttons are compared by id.
			if (checkedId == rbUnFinish.getId()) {
				System.out.println("未完成********************************");
				FHomeworkState = 1;
				rbUnFinish.setChecked(true);
			} else if (checkedId == rbHalfFinish.getId()) {
				FHomeworkState = 2;
				rbHalfFinish.setChecked(true);
			} else if (checkedId == rbFinished.getId()) {
				FHomeworkState = 3;
				rbFinished.setChecked(true);
			}
		}
	};

}
