/*
 * Loads one message by id through the System/GetDynamicInfo request and fills the title, author,
 * content and time views. When launched with sendStatus 2 the title bar also gets a right button
 * that sends System/ReSendInform for the same id. Both requests report to onSuccess and onFailed,
 * which branch on a tag string equal to the request name. A successful resend broadcasts
 * informlist.refresh and closes the screen.
 */
package com.android.SYEvlaTix.Extend.Dynamic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciUserMessage;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.NoticeWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 通知详情
 */
public class SystemNoticeDetailActivity extends BaseActivity {

	private TitleBar titleBar;

	TextView titleTextView;

	TextView contentTextView;

	TextView anthorTextView;

	TextView timeTextView;

	private String messageID;

	private int sendStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sendStatus is read from the intent directly because the field is assigned only below;
		// both reads default to 0, so only a value of 2 enables the right slot.
		showTitleBar(true, true, getIntent().getIntExtra("sendStatus", 0) == 2);
		loadDataView();

		messageID = getIntent().getStringExtra("id");
		sendStatus = getIntent().getIntExtra("sendStatus", 0);
		// Must follow the sendStatus assignment, since setTitleBar configures the right button
		// only when it is 2.
		setTitleBar();

		doRequest(messageID);
	}

	private void setTitleBar() {
		titleBar = getTitleBar();
		getTitleBar().setMiddleText("消息详情");
		getTitleBar().setLeftBackgroundResource(R.drawable.btn_bar_back);
		if (sendStatus == 2) {
			titleBar.setRightText("重新发送");
			int pad = DensityUtil.fromDPToPix(mContext, 10);
			titleBar.setRightPadding(pad, 0, pad, 0);
			titleBar.setRightMargin(pad, pad);
			titleBar.setRightTextSize(16);
			titleBar.setRightBackgroundResource(R.drawable.textview_style);
		}
	}

	@SuppressLint("InflateParams") private void loadDataView() {
		// Inflated with a null parent, so the root's layout params from the XML are ignored; the
		// four views start blank until the request returns.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_system_notice_list_item, null);

		titleTextView = (TextView) convertView.findViewById(R.id.noticeTitle);
		anthorTextView = (TextView) convertView.findViewById(R.id.noticeAuthor);
		timeTextView = (TextView) convertView.findViewById(R.id.noticeTime);
		contentTextView = (TextView) convertView.findViewById(R.id.noticeContent);

		titleTextView.setText("");
		anthorTextView.setText("");
		contentTextView.setText("");
		timeTextView.setText("");

		convertView.findViewById(R.id.line_speretor).setVisibility(View.VISIBLE);

		loadContentView(convertView);
	}

	private void doRequest(String messageID) {
		String mName = "System/GetDynamicInfo";
		String[] mPnames = { "Id" };
		String[] mPvalues = { messageID };
		// mWebService is passed for both callback arguments, and onSuccess compares the tag
		// against this same request name.
		KLApplication.getInstance_2().doRequest(mContext, mName, mPnames, mPvalues, mWebService, mWebService);
	}

	private void sendInform() {
		showDialogByStr("正在发布，请稍候...");
		String mName = "System/ReSendInform";
		String[] mPnames = NoticeWebParam.paraReSendInform;
		Object[] mPvalues = { messageID };
		KLApplication.getInstance_2().doRequest(this, mName, mPnames, mPvalues, mWebService, mWebService);
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {

		if (mTag.equals("System/GetDynamicInfo")) {
			Type type = new TypeToken<MciUserMessage>() {
			}.getType();
			// Parsing stores a MciUserMessage as the response content, which is then cast; null
			// content shows a fixed placeholder title and blanks the other fields.
			RequestHelper.pharseZipResult(response, type);
			MciUserMessage message = (MciUserMessage) response.getContent();
			if (message != null) {
				titleTextView.setText(message.getFTitle());
				anthorTextView.setText(message.getFUName());
				contentTextView.setText(message.getFContent());
				String date = "";
				// A time the formatter rejects falls back to the raw FTime string, or an empty
				// string when FTime is null.
				try{
					date = DateUtil.formatDateString(message.getFTime(), "yyyy-MM-dd HH:mm");
				}catch(Exception e){
					if(message.getFTime() == null){
						date = "";
					}else{
						date = message.getFTime();
					}
				}
				timeTextView.setText(date);
			} else {
				titleTextView.setText("该信息不存在或已删除.");
				anthorTextView.setText("");
				contentTextView.setText("");
				timeTextView.setText("");
			}
			setProgressBarVisible(false);
			setContentLayoutVisible(true);
		} else if (mTag.equals("System/ReSendInform")) {
			// Resend success closes the dialog opened by sendInform, broadcasts informlist.refresh
			// and finishes this screen.
			dimissDialog();
			showToast("发送成功");
			Intent intent = new Intent();
			intent.setAction("informlist.refresh");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Handles failures for both tags the same way: the message is shown only when non-null,
		// then the resend dialog and the progress bar are hidden.
		dimissDialog();
		if (errorMsg != null) {
			showToast(errorMsg);
		}
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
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
		// The right slot is enabled through showTitleBar and given text only when sendStatus is 2,
		// so this resend path belongs to those launches.
		sendInform();
	}
}
