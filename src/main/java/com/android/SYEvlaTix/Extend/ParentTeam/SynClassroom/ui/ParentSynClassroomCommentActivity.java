/*
 * Shows every comment of one video course inside a WebView that loads a local HTML page. Once the
 * page finishes loading, the activity requests the first page of comments. Each response is added
 * to an accumulated list, and the whole list, together with the average score and the remark count
 * from the intent, is passed to the page's JavaScript InitPage function. The page asks for the
 * next page by calling loadedmore on the exposed noticejs object. The right title button opens the
 * comment publisher only when the intent says the course was bought.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.CommentInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.MciMcRemarkScanItem;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoCourseComment;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.WebEntity.SynClassroomWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表 - 全部评论
 *
 */
public class ParentSynClassroomCommentActivity extends BaseActivity
{
	private WebView mWebView;
	private String id;
	/**
	 * Created on the first response and never cleared, so it holds every comment loaded so far.
	 */
	private List<CommentInfo> list;
	/**
	 * fScore and remarkCount come from the intent and are resent unchanged with every InitPage
	 * call.
	 */
	private float fScore;
	/**
	 * Each page asks for up to 2000 comments, and page moves forward when the web page calls
	 * loadedmore and back again when that request fails.
	 */
	private int page = 1,rows = 2000,remarkCount;
	/**
	 * FHasBought decides both whether the right title button is shown and whether clicking it does
	 * anything. FHasScore and FTitle are only forwarded to the publish screen.
	 */
	private boolean FHasBought,FHasScore;
	private String FTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		FHasBought = getIntent().getBooleanExtra("FHasBought", false);
		View view = loadContentView(R.layout.synclassroom_comments_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		// The right title button is hidden when the course was not bought, and onRightClick checks
		// the same flag.
		if(FHasBought)
		{
			showTitleBar(true, true, true); // 是否显示[标题栏,左标题,中间标题,右标题]
		}
		else
		{
			showTitleBar(true, true, false); // 是否显示[标题栏,左标题,中间标题,右标题]
		}
		initView(view);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("全部评论");
		titleBar.setRightBackgroundResource(R.drawable.btn_bar_comments);
	}
	
	/** 
	 * 初始化布局
	 */
	private void initView(View view)
	{
		mWebView = (WebView) view.findViewById(R.id.synclass_comments_wv);
		
		id = getIntent().getStringExtra("id");
		fScore = getIntent().getFloatExtra("FAverage", 0);
		// FHasScore defaults to true when the extra is missing.
		FHasScore = getIntent().getBooleanExtra("FHasScore", true);
		FTitle = getIntent().getStringExtra("FTitle");
		remarkCount = getIntent().getIntExtra("remarkCount", 0);
		
		setWebView();
	}
	
	/** 
	 * 获取课程的全部评论
	 */
	private void getVideoCourseComments()
	{
		
		// The values are the course id, the current page and the page size (2000).
		Object[] values ={id,page,rows};
		KLApplication.getInstance_2().doRequest(this, 
				"SyncClassroom/GetVideoCourseComments", 
				SynClassroomWebParam.paraGetVideoCourseComments,
				values, 
				mWebService, 
				mWebService);
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response)
	{
		if(mTag.equals("SyncClassroom/GetVideoCourseComments"))
		{
			Type zipType = new TypeToken<VideoCourseComment>(){}.getType();
			
			if (response.getContent() != null) 
			{
				RequestHelper.pharseZipResult(response, zipType);
				VideoCourseComment mCourseComment = (VideoCourseComment) response.getContent();
				
				List<CommentInfo> data = mCourseComment.getData();
				// Because the list is never reset, each InitPage call receives every page so far.
				// For example, after two full pages it gets 4000 comments, not the latest 2000.
				if (list == null) 
				{
					list = new ArrayList<CommentInfo>();
				}
				list.addAll(data);
				MciMcRemarkScanItem mciMcRemarkScanItem = new MciMcRemarkScanItem();
				mciMcRemarkScanItem.setFScore(fScore);
				mciMcRemarkScanItem.setRemarkCount(remarkCount);
				mciMcRemarkScanItem.setMciMcBusiSiteRemarkItems(list);
				// Every percent sign is escaped as %25 because a javascript: URL is
				// percent-decoded before it runs, and a literal "%" in the JSON would otherwise be
				// read as an escape.
				mWebView.loadUrl("javascript:InitPage("+ JsonUtil.toJson(mciMcRemarkScanItem).replace("%", "%25")+")");
			}
		}
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg)
	{
		// A failed first page keeps page at 1, so page never drops below 1.
		if(mTag.equals("SyncClassroom/GetVideoCourseComments") && page > 1)
		{
			page--;
		}
	}
	
	/**
	 * TitleBar 点击事件
	 */
	@Override
	public void onLeftClick() 
	{
		finish();
	}
	@Override
	public void onMiddleClick() 
	{
		
	}
	@Override
	public void onRightClick() 
	{
		if(FHasBought)
		{
			Intent mIntent = new Intent();
			mIntent.putExtra("id", id);
			mIntent.putExtra("FHasScore", FHasScore);
			mIntent.putExtra("FTitle", FTitle);
			startKLActivity(ParentSynClassroomCommentPublishActivity.class, mIntent);
		}
	}
	
	/**
	 * 网页加载更多评论时的回调接口
	 */
	final class RunJavaScriptJs
	{
		/**
		 * Methods exposed through addJavascriptInterface are called on a WebView background
		 * thread, so the page change and the request are moved to the UI thread.
		 */
		@JavascriptInterface
		public void loadedmore() 
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					page++;
					getVideoCourseComments();
				}
			});
		}
	}
	
	/**
	 * 设置WebView
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface" })
	private void setWebView()
	{
		WebSettings mWebSettings = mWebView.getSettings();//设置可以运行JS脚本  
		mWebSettings.setJavaScriptEnabled(true);  
		  
		// Sets the default text encoding for content that does not declare its own charset.
		mWebSettings.setDefaultTextEncodingName("gb2312");//设置编码格式  支持汉字显示
		
		//使webview从网络上自适应手机屏幕，将图片调整到适合webview的大小  
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //列宽自动计算 
		
		WebViewClient mWebViewClient = new WebViewClient()  
		{  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url)  
			{  
				return super.shouldOverrideUrlLoading(view, url);  
			}  
			  
			@Override  
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				//这里是页面完全加载完毕时调用  
				getVideoCourseComments();
			}  
		}; 
		mWebView.setWebViewClient(mWebViewClient);  
		
		mWebView.setWebChromeClient(new WebChromeClient());  
		// The page reaches this object as window.noticejs, so noticejs.loadedmore() calls the
		// method above.
		mWebView.addJavascriptInterface(new RunJavaScriptJs(), "noticejs");
		
		mWebView.loadUrl("file:///android_asset/shopscan/RemarkScan.html");
		
		mWebView.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override  
			public boolean onTouch(View v, MotionEvent event)  
			{  
				// Returning false leaves scrolling and taps to the WebView's own handling.
				return false;  
			}  
		});
	}
	
}
