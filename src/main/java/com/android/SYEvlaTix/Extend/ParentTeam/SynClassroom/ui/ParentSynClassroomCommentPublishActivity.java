/*
 * A form for posting a comment on a course, with an optional star rating. The course id, the title
 * and FHasScore come from the launching intent, and when FHasScore is true the rating section is
 * hidden. The publish button first checks that the text is not blank, then sends the course id,
 * the user's FUID, the text, FHasScore and the star count. On success it shows a toast. When
 * FHasScore was false it also sends a local "syncomment" broadcast, and then the screen closes.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;

/**
 * 课程列表 - 全部评论 - 发布评论
 *
 */
public class ParentSynClassroomCommentPublishActivity extends BaseActivity
{
	private TextView tvTitle;
	private RatingBar mRatingBar;
	private EditText etContent;
	private Button btnCommit;
	private String id,content,FTitle;
	/**
	 * The whole-star count taken from the rating bar when the form is checked.
	 */
	private int stars;
	private boolean FHasScore;
	private LinearLayout ll;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.synclassromm_publish_comment_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false); // 是否显示[标题栏,左标题,中间标题,右标题]
		initView(view);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("发布评论");
	}
	
	/** 
	 * 初始化布局
	 */
	private void initView(View view)
	{
		tvTitle = (TextView) view.findViewById(R.id.magistrate_coupon_comment_store_name);
		mRatingBar = (RatingBar) view.findViewById(R.id.magistrate_coupon_comment_ratingbar);
		etContent = (EditText) view.findViewById(R.id.magistrate_coupon_comment_msg);
		btnCommit = (Button) view.findViewById(R.id.magistrate_coupon_comment_remark_publish);
		btnCommit.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.magistrate_coupon_comment_ll);
		
		id = getIntent().getStringExtra("id");
		// The default is true, so the rating section is hidden when the extra is missing.
		FHasScore = getIntent().getBooleanExtra("FHasScore", true);
		FTitle = getIntent().getStringExtra("FTitle");
		if(FHasScore)
		{
			ll.setVisibility(View.GONE);
		}
		tvTitle.setText(FTitle);
	}
	
	/** 
	 * 发表评论接口
	 */
	private void postComment()
	{
		String FFromUser = UserUtil.getInstance().getFUID();
		// stars is sent even when the rating section was hidden, in which case it holds whatever
		// the hidden rating bar reports.
		Object[] Values = {id,FFromUser,content,FHasScore,stars};
		KLApplication.getInstance_2().doRequest(this,
				"SyncClassroom/PostComment", 
				SynClassroomWebParam.paraPostComment, 
				Values,
				mWebService, 
				mWebService);
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response) 
	{
		if(mTag.equals("SyncClassroom/PostComment"))
		{
			showToast("评论成功");
			// The broadcast goes out only when the rating section was shown. It reaches any
			// receiver registered with LocalBroadcastManager for the action "syncomment" in this
			// app process.
			if(!FHasScore)
			{
				// 发送本地广播通知刷新
				Intent intent = new Intent();
				intent.setAction("syncomment");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			finish();
		}
	}
	
	@Override
	public void onFailed(String mTag, String error) 
	{
		if(error != null)
		{
			showToast(error);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.magistrate_coupon_comment_remark_publish:
			if(ValidateData())
			{
				postComment();
			}
			// The keyboard is hidden whether or not validation passed.
			HideInputToken(etContent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * TitleBar 点击事件
	 */
	@Override
	public void onLeftClick()
	{
		HideInputToken(etContent);
		finish();
	}
	@Override
	public void onMiddleClick()
	{
		
	}
	@Override
	public void onRightClick() 
	{
		
	}
	
	/**
	 * 数据验证
	 */
	private boolean ValidateData()
	{
		boolean vResut = true;
		content = etContent.getText().toString();
		// The cast truncates the rating, so a rating of 3.5 is sent as 3.
		stars = (int) mRatingBar.getRating();
		// Text made only of spaces is rejected, but when the text is valid the untrimmed content
		// is what gets posted.
		if(TextUtils.isEmpty(content.trim()))
		{
			showToast("评论内容不能为空");
			vResut = false;
		}
		
		return vResut;
	}
	
	/**
	 * 监听回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The keyboard is hidden before the default back handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			HideInputToken(etContent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
