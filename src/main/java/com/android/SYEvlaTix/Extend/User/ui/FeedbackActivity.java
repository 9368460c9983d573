/*
 * Collects a feedback message and a feedback type, checks it, and posts it with the
 * System/PostFeedback request. It also fetches the total feedback count and shows it in a label
 * that can be tapped. onCreate builds the layout and then asks for the count, and both requests
 * come back through onSuccess or onFailed, which branch on the request tag. The radio listener
 * keeps FTypeCode in step with the checked button, and a text watcher shows the running length.
 * The submit click runs ValidateData before postFeedback, and tapping the count label opens
 * FeedbackListActivity with the count as an extra.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private EditText editext;
	private Button btn;
	private TextView tis;
	private TextView tvcount;
	private String FContent;// 反馈内容
	/**
	 * Type code sent with the post; it starts at 1 to match the first button, which initView
	 * checks.
	 */
	private int FTypeCode = 1;// 反馈类型编号
	private RadioGroup feedback_RG;
	private RadioButton feedback_wtzx_RB;// 问题咨询
	private RadioButton feedback_xtjs_RB;// 系统建议
	private RadioButton feedback_ywlx_RB;// 业务联系
	private RadioButton feedback_qita_RB;// 其他
	/**
	 * Set while a post is in flight so repeated taps on submit don't send it twice; onSuccess and
	 * onFailed clear it for the post tag.
	 */
	private boolean isLoading = false;
    /**
     * Last known feedback total, shown in tvcount and passed on to the list screen.
     */
    private int count;
	RadioGroup.OnCheckedChangeListener FActiveTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Codes don't follow button order: the third button maps to 4, and the fallback
			// branch, reached by the last button or any other id, maps to 3.
			if (checkedId == feedback_wtzx_RB.getId()) {
				FTypeCode = 1;// 问题咨询
				feedback_wtzx_RB.setChecked(true);
			} else if (checkedId == feedback_xtjs_RB.getId()) {
				FTypeCode = 2;// 系统建议
				feedback_xtjs_RB.setChecked(true);
			} else if (checkedId == feedback_ywlx_RB.getId()) {
				FTypeCode = 4;// 业务联系
				feedback_ywlx_RB.setChecked(true);
			} else {
				FTypeCode = 3;// 其他
				feedback_qita_RB.setChecked(true);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     View view = loadContentView(R.layout.feedback);
	        setContentLayoutVisible(true);
	        setProgressBarVisible(false);
	        setTitleBarVisible(true);
	        showTitleBar(true,true,false);
	        initView(view);
	        TitleBar mTitleBar = getTitleBar();
	        mTitleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
	        mTitleBar.setMiddleText("用户反馈");
	        // Comes after initView because the result handlers write into tvcount.
	        GetFeedbackCount();
	}

	private void initView(View view) {
		feedback_RG = (RadioGroup) view.findViewById(R.id.feedback_RG);
		feedback_RG.setOnCheckedChangeListener(FActiveTypeListener);

		feedback_wtzx_RB = (RadioButton) view.findViewById(R.id.feedback_wtzx_RB);
		// The listener was attached just above, so checking this button also fires
		// FActiveTypeListener and sets FTypeCode to 1.
		feedback_wtzx_RB.setChecked(true);

		feedback_xtjs_RB = (RadioButton) view.findViewById(R.id.feedback_xtjs_RB);
		feedback_ywlx_RB = (RadioButton) view.findViewById(R.id.feedback_ywlx_RB);
		feedback_qita_RB = (RadioButton) view.findViewById(R.id.feedback_qita_RB);
		editext=(EditText) view.findViewById(R.id.feedback_content);
		tis =(TextView) view.findViewById(R.id.feedback_FContent_tv);
		
		editext.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the length against the 100-character limit; for example, 37 characters
				// gives "37 / 100字".
				tis.setText(s.length() + " / " + "100字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editext.getSelectionStart();
				selectionEnd = editext.getSelectionEnd();
				// temp is the text captured in beforeTextChanged, and when it is over 100
				// characters the edit is trimmed and written back with the cursor restored.
				if (temp.length() > 100) {
					ToastUtils.showMessage( "最多输入100个字");
					HideInputToken(editext);
					// Deletes from one character before the selection start to the selection end,
					// so a single typed character is dropped.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editext.setText(s);
					editext.setSelection(tempSelection);
				}
			}
		});
		
		btn=(Button) view.findViewById(R.id.feedback_Btn);
		btn.setOnClickListener(this);
		tvcount =(TextView) view.findViewById(R.id.feedback_tv_num);
		tvcount.setOnClickListener(this);
	}

	/**
	 * 提交反馈内容
	 */
	private void postFeedback() {
		if (!isLoading) {
			showDialogByStr("提交中...");
			isLoading = true;
			// Both values come from fields that the radio listener and ValidateData fill in before
			// this runs.
			Object[] objs = { FTypeCode , FContent};
			KLApplication.getInstance_2().doRequest(this, "System/PostFeedback",
					UserWebParam.paraPostFeedback, objs, mWebService, mWebService);
		}
	}
	/**
	 * 获取反馈数量
	 */
	private void  GetFeedbackCount(){
		Object[] objs={};
		KLApplication.getInstance_2().doRequest(this,
				"System/GetFeedbackCount",
				UserWebParam.paraGetUserIdentityInfo, objs, mWebService,
				mWebService);

	}
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Branches on the tag passed to doRequest, so these strings must match those in
		// postFeedback and GetFeedbackCount.
		if (mTag.equals("System/PostFeedback")) {
			isLoading  =false;
			showToast("我们已收到您的反馈，感谢您的支持");
			dimissDialog();
			finish();
		}else if(mTag.equals("System/GetFeedbackCount")){
			 Type type = new TypeToken<Integer>() {	}.getType();
		        if (null != response.getContent()) {
		        	// Parses the content against the Integer type before the cast below.
		        	RequestHelper.pharseZipResult(response, type);
		        	count = (Integer) response.getContent();
		        	String str="已有 " + count + " 条反馈";
		        	// Wraps the count digits in a blue font tag; for example, count 12 gives "已有
		        	// <font ...>12</font> 条反馈". replaceAll treats the digits as a pattern and
		        	// wraps every match, and only the count contains digits.
		        	tvcount.setText(Html.fromHtml(str.replaceAll(count+"", "<font color='#0c80e8'>" + count + "</font>")));
		        }
			
		
		
	}
	
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("System/PostFeedback")) {
			isLoading  =false;
			dimissDialog();
		}else if(mTag.equals("System/GetFeedbackCount")){
			// On failure the label is still filled in, showing 0 as the count.
			count=0;
			String str="已有 " + count + " 条反馈";
        	tvcount.setText(Html.fromHtml(str.replaceAll(count+"", "<font color='#0c80e8'>" + count + "</font>")));
			
		}
		 // Runs for either tag, after the branch.
		 if (null != errorMsg) {
		      showToast(errorMsg);
		     }
		
	}

	/**
	 * 验证用户输入的数据
	 */
	private boolean ValidateData() {
		boolean isorder = false;
		// FContent keeps the untrimmed text, and postFeedback sends it as read here.
		FContent = editext.getText().toString();
		// Whitespace-only text trims to empty, which "".endsWith accepts, so it takes the same
		// branch as empty input.
		if (TextUtils.isEmpty(FContent) || FContent.trim() == null 
				|| "".endsWith(FContent.trim())) {
			ToastUtils.showMessage("请提出有效的问题或建议");
		} else {
			// Length is checked after trimming; for example, "  abcd " has 4 characters and is
			// rejected, while the upper bound is left to the text watcher.
			if (FContent.trim().length() < 5) {
				ToastUtils.showMessage("请输入5到100字");
			} else {
				isorder = true;
			}
		}
		return isorder;
	}

	@Override
	public void onLeftClick() {
		HideInputToken(btn);
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_Btn:
			// Submits only after validation passes, then hides the keyboard.
			if (!ValidateData()) {
				return;
			}else{
				postFeedback();
				HideInputToken(btn);
				
			}
			break;
		case R.id.feedback_tv_num:
			 Intent intent=new Intent();
			 // The list screen reads this under the same "count" key, with 0 as its default.
			 intent.putExtra("count", count);
			 startKLActivity(FeedbackListActivity.class,intent);
			break;
		default:
			break;
		}
		
	}

}
