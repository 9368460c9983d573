/*
 * Shows a news screen for a school or for the user's classes: a pull-to-refresh list of items with
 * an auto-rotating image carousel as its list header, and a popup tag filter opened from the title
 * bar. onCreate reads the mode and user data, builds the views in initView, then fires three
 * requests: tags, carousel items and the first page of the list. Every request reports back
 * through onSuccess or onFailed, which branch on the request tag. A background thread and mHandler
 * drive the carousel, while the isLoading, isRefresh, refreshType and lastTime fields carry paging
 * state between the pull callbacks and the list response.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase.Mode;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.ResultOfInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TagInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.WebEntity.InfoWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.InfoListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.InfoTopListAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.info.adapter.PopupwindowListViewAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.MyInfoActivity;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoMainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Number of carousel pages; starts at 3 and is reset from the carousel response, capped at 8,
	 * and also sets where the auto-rotation in mHandler wraps.
	 */
	private int vsize = 3;//广告页大小
	
	private RelativeLayout mRelativeLayout;
	
	private RadioGroup radioGroup;
	
	private TextView adTitle;
	
	//图片轮播数据源
	private List<ImageView> viewList;
	
	private ViewPager mViewPager;
	
	private InfoTopListAdapter adAdapter;
	
	private List<TopInfo> rList;
	
	private PullToRefreshListView listView;
	
	private InfoListAdapter adapter;
	
	/**
	 * Page size sent with every list request.
	 */
	private int rows = 10;
	
	/**
	 * Tag id filter sent with list requests; null when the leading catch-all tag is chosen.
	 */
	private String cId;
	
	private int refreshType = 0;//参数为0表示刷新，为1表示加载
	
	private boolean isRefresh = true;
	
	/**
	 * Paging cursor returned by the server with each list response; cleared on pull-down so the
	 * next request starts from the top.
	 */
	private String lastTime;
	
	/**
	 * Set while a list request is in flight; both pull callbacks and getInfoList ignore new
	 * requests until the response or failure clears it.
	 */
	private boolean isLoading = false;
	
	/**
	 * When a response brings no items this turns false and pull-up is switched off until the next
	 * pull-down.
	 */
	private boolean isHasData = true;
	
	private int position = 0;//轮播控制
	
	/**
	 * Lets mHandler advance the carousel only while the activity is started.
	 */
	private boolean flag = true;
	
	/**
	 * Becomes true on any successful carousel response, even an empty one, so pull-down refetches
	 * the carousel only after a failure or before the first reply.
	 */
	private boolean isadLoadSuccess = false;
	
	/**
	 * Volatile because the carousel thread reads it in its loop while the main thread sets it in
	 * onDestroy.
	 */
	private volatile boolean isDestroyed = false;
	
	private View headerView;
	
	private TitleBar titleBar2;
	
	//PopupWindow弹出框
	private PopupWindow popupWindow;
		
	private ListView popListView;
		
	private List<TagInfo> popList;
	
	private PopupwindowListViewAdapter popAdapter;
		
	/**
	 * Index into popList of the currently selected tag; 0 is the catch-all entry added in
	 * initView.
	 */
	private int popupWindowSelect = 0;
		
	/**
	 * Keeps the popup from being built more than once; it is created on the first title tap.
	 */
	private boolean popFlag = true;
		
	private ImageView empty;
	
	private ImageView myAttention;
	
	private int type = 0;// 0 校园资讯，1 班级资讯

	private String schoolId;
	
	private List<ClassInfo> fClass;
	
	// 主信息列表
	private List<Info> mList;
	
	/**
	 * Class ids sent with the tag, carousel and list requests; filled in initView and empty in
	 * school mode.
	 */
	private List<String> classIds;
	
	private List<String> fiids;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Mode comes from the starting intent and defaults to school news when the extra is
		// absent.
		type = getIntent().getIntExtra("type", 0// 0 校园资讯，1 班级资讯
		);
		schoolId = UserUtil.getInstance().getSchoolID();
		fClass = UserUtil.getInstance().getFClass();
		
        View view = loadContentView(R.layout.info_activity_layout);
        setContentLayoutVisible(true);
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        
    	// initView must run before the requests below, since it creates the lists they fill and
    	// fills classIds, which getTags and the other requests send.
    	initView(view);
    	
    	titleBar2=getTitleBar();
    	
		titleBar2.setLeftBackgroundResource(R.drawable.btn_bar_back);
		if (type== 0) {
			titleBar2.setMiddleText("校园资讯");
		} else {
			titleBar2.setMiddleText("班级资讯");
		}
		
		titleBar2.setMiddleBackgroundResource(R.drawable.icon_tab_contact);
		
		getTags();
		
		GetInfoTopList();
		
		getInfoList();
        
    }
    
    private void initView(View view) {
		viewList = new ArrayList<ImageView>();
		rList = new ArrayList<TopInfo>();
		adAdapter = new InfoTopListAdapter(this, viewList, rList);
		
		classIds= new ArrayList<String>();
		fiids= new ArrayList<String>();
		
		mList = new ArrayList<Info>();
		adapter = new InfoListAdapter(this, mList);
		
		popList=new ArrayList<TagInfo>();
		TagInfo alltag=new TagInfo();
		alltag.setFTID(null);
		if (type == 0) {
			alltag.setFName("校园资讯");
		} else {
			alltag.setFName("班级资讯");
			// A user whose type is 1 is tied only to the first class; other users get every class
			// they have.
			if(UserUtil.getInstance().getFType()==1){
				if(fClass.size()!=0){
					classIds.add(fClass.get(0).getFCID());
				}
			}else {
				if(fClass.size()!=0){
					for(ClassInfo mclass : fClass){
						classIds.add(mclass.getFCID());
					}
				}
			}
		}
		// The catch-all tag always sits at index 0, ahead of the tags added when the tag response
		// arrives.
		popList.add(alltag);
		popAdapter=new PopupwindowListViewAdapter(this,popList);
		

		myAttention = (ImageView) view.findViewById(R.id.info_main_iv_attention);
		myAttention.setOnClickListener(this);
		listView=(PullToRefreshListView)view.findViewById(R.id.info_main_list);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		// A fully transparent selector hides the default press highlight on list rows.
		listView.getRefreshableView().setSelector(new ColorDrawable(0));
		empty=(ImageView)view.findViewById(R.id.info_main_empty);
		listView.setEmptyView(empty);
		
		//列表头部轮播开始
				
		headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.info_main_list_header, null);
		mRelativeLayout= (RelativeLayout)headerView.findViewById(R.id.info_main_List_header_rel);
		radioGroup= (RadioGroup)headerView.findViewById(R.id.info_main_List_header_radiogroup);
		adTitle= (TextView)headerView.findViewById(R.id.info_main_List_header_title);
		mViewPager= (ViewPager)headerView.findViewById(R.id.info_main_List_header_viewpager);
		// Header height is half the screen width, e.g. 540 px on a 1080 px wide screen.
		mRelativeLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,this.getButtonViewPager()));
		mViewPager.setAdapter(adAdapter);//设置适配器
		//设置选择项为第一项
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		
		//添加到listView
		listView.getRefreshableView().addHeaderView(headerView);
		// The header is added before the adapter is set, since older ListView versions require
		// headers to be added before setAdapter.
		listView.setAdapter(adapter);

	}
    
  //页面可见时允许自动轮播
 	@Override
 	protected void onStart() {
 		flag = true;
 		super.onStart();
 	}
     
 	@Override
 	protected void onStop() {
 		flag = false;
 		super.onStop();
 	}
 	
 	@Override
 	protected void onDestroy() {
 		isDestroyed = true;
 		// Drops pending carousel ticks so none reach the handler after destruction; the
 		// isDestroyed flag ends the posting thread.
 		mHandler.removeMessages(1);
 		super.onDestroy();
 	}
     
 	@SuppressWarnings("unchecked")
 	private void getTags(){
 		// The tag request is keyed by the school id in school mode and by the class ids in class
 		// mode.
 		if(type==0){
 			fiids.add(schoolId);
 		}else {
			fiids.addAll(classIds);
		}
 		Object[] values = { fiids, type};
 		KLApplication.getInstance_2().doRequest(this, "Information/GetTags",
 				InfoWebParam.paraGetTags, values, mWebService, mWebService);
 	}
 	
	// 头部接口
	@SuppressWarnings("unchecked")
	private void GetInfoTopList() {
		Object[] values = { schoolId, classIds };
		KLApplication.getInstance_2().doRequest(this, "Information/GetInfoTopList",
				InfoWebParam.paraGetInfoTopList, values, mWebService, mWebService);

	}
	
	// 信息列表接口
	@SuppressWarnings("unchecked")
	private void getInfoList() {
		// Paging values travel with each request: lastTime and refreshType tell the server whether
		// to start over or continue after the last batch.
		if (isLoading==false) {
			isLoading = true;
			Object[] values = { schoolId,classIds,cId,rows,lastTime,refreshType};
			KLApplication.getInstance_2().doRequest(this,"Information/GetInfoList",
					InfoWebParam.paraGetInfoList, values, mWebService, mWebService);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Information/GetTags")) {
			Type zipType = new TypeToken<List<TagInfo>>() {
			}.getType();
			if (response.getContent() != null) {
				// After this call getContent is read back as the parsed object of zipType, so the
				// cast below depends on it.
				RequestHelper.pharseZipResult(response, zipType);
				List<TagInfo> infos = (List<TagInfo>) response.getContent();
				popList.addAll(infos);
				popAdapter.notifyDataSetChanged();
			}
		}else if(mTag.equals("Information/GetInfoTopList")){
			Type zipType = new TypeToken<List<TopInfo>>() {}.getType();
			isadLoadSuccess=true;
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<TopInfo> infos = (List<TopInfo>) response.getContent();
				if (infos!=null && infos.size()>0) {
					// Pages are capped at 8, e.g. 5 items give 5 pages and 12 items give 8.
					if(infos.size()<8){
						vsize = infos.size();//广播条数
					}else {
						vsize = 8;
					}
					// Removing and re-adding the header restores it if an earlier empty or failed
					// response had removed it.
					listView.getRefreshableView().removeHeaderView(headerView);
					listView.getRefreshableView().addHeaderView(headerView);
					// Views are cleared first so setData adds exactly vsize fresh placeholders
					// instead of stacking on the old ones.
					viewList.clear();
					setData(vsize);
					adAdapter.notifyDataSetChanged();
					mRelativeLayout.setVisibility(View.VISIBLE);
					//加载图片地址并显示标题
		        	rList.clear();
					rList.addAll(infos);
					// vsize never exceeds infos.size, so rList and viewList both hold at least
					// vsize entries here.
					for (int i = 0; i < vsize; i++) {
						ImageLoader.getInstance().displayImage(rList.get(i).getFTitleImg(), viewList.get(i));
					}
					adTitle.setText(rList.get(0).getFTitle());
					//轮播图片循环
					new Thread(){
						@Override
						public void run() {
							// Posts a tick every 3 seconds for as long as rList holds entries and the
							// activity is not destroyed; the
							// Handler runs the page change on the main thread, because views must
							// not be touched from this thread.
							while (rList.size()>0 && !isDestroyed) {
								SystemClock.sleep(3*1000);
								mHandler.sendEmptyMessage(1);
							}
						}
						
					}.start();
				}else {
					// Empty result: the dots are still set up with the current vsize, then the
					// header is taken off the list.
					setData(vsize);
					listView.getRefreshableView().removeHeaderView(headerView);
				}
				
			}else {
				showToast("返回为空");
			}
		}else if(mTag.equals("Information/GetInfoList")){
			Type zipType = new TypeToken<ResultOfInfo>() {}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				ResultOfInfo resultOfInfo= (ResultOfInfo) response.getContent();
				List<Info> infos = resultOfInfo.getData();
				// The cursor is replaced from every response, whether refreshing or loading more.
				lastTime=resultOfInfo.getLastGetTime();
				// A refresh replaces the list contents, while a load-more appends and shows a
				// toast when nothing new comes back.
				if (isRefresh) {
					mList.clear();
					if (infos!=null && infos.size()>0) {
						mList.addAll(infos);
						isHasData = true;
					} else {
						isHasData = false;
					}
					adapter.notifyDataSetChanged();
				}else {
					if (infos != null && infos.size() > 0) {
						mList.addAll(infos);
						adapter.notifyDataSetChanged();
						isHasData = true;
					} else {
						showToast("没有更多数据");
						isHasData = false;
					}
				}
			}
			isLoading=false;
			listView.onRefreshComplete();
			// Pull-up is turned off once the server runs dry; onPullDownToRefresh turns it back
			// on.
			if (!isHasData) {
				listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
			setProgressBarVisible(false);
		}
	}

	@Override
	public void onFailed(String mTag,String error) {
		// A failed carousel request hides the header; isadLoadSuccess stays false, so the next
		// pull-down retries it.
		if (mTag.equals("Information/GetInfoTopList")) {
			setData(vsize);
			listView.getRefreshableView().removeHeaderView(headerView);
		}else if(mTag.equals("Information/GetInfoList")){
			setProgressBarVisible(false);
			isLoading=false;
			// Clearing isLoading and ending the refresh animation lets the user try again.
			listView.onRefreshComplete();
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLoading==false) {
			isRefresh = true;
			refreshType = 0;
			// Resets paging to the first page; lastTime must be null before getInfoList sends it.
			listView.setRefreshing();
			lastTime=null;
			
			if (isadLoadSuccess==false) {
				GetInfoTopList();
			}
			getInfoList();
			
			listView.setMode(Mode.BOTH);
			
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Stamps the pull header with the current time in yyyy-MM-dd HH:mm form.
			listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					getResources().getString(R.string.xlistview_header_last_time) + format.format(date));
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLoading==false) {
			// Keeps lastTime, so the server continues from the last batch and the response is
			// appended.
			isRefresh = false;
			refreshType = 1;
			listView.setRefreshing();
			getInfoList();
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.info_main_iv_attention:
			startKLActivity(MyInfoActivity.class, new Intent());
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onMiddleClick() {
		// The popup is built lazily on the first tap and reused after that.
		if (popFlag) {
			showPopupWindow();
			popFlag = false;
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Guards the selected index against the tag list before marking that row selected.
		if (popList.size()-1>=popupWindowSelect) {
			popList.get(popupWindowSelect).setSelect(true);
			popAdapter.notifyDataSetChanged();
		}
		// Drops the popup below the title bar, shifted right by a third of the screen width.
		popupWindow.showAsDropDown(titleBar2, (width/3), 0);
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears the old row's mark before moving the selection, so at most one tag is shown as
		// selected.
		popList.get(popupWindowSelect).setSelect(false);
		popList.get(position).setSelect(true);
		popupWindowSelect = position;
		popAdapter.notifyDataSetChanged();
		titleBar2.setMiddleText(popList.get(position).getFName());
		cId=popList.get(position).getFTID();
		// Reloads the list from the top with the new tag filter through the normal pull-down path.
		onPullDownToRefresh(listView);
		popupWindow.dismiss();
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		// Clicking the matching dot fires onCheckedChanged, which updates the title;
		// setCurrentItem there is a no-op because the page already matches.
		radioGroup.getChildAt(position).performClick();
		mViewPager.setCurrentItem(position, false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rButton = (RadioButton) group.findViewById(checkedId);
		// The tag is the dot's index, set in setData.
		final int index = (Integer) rButton.getTag();
		mViewPager.setCurrentItem(index);
		if (rList.size()>0) {
			adTitle.setText(rList.get(index).getFTitle());
		}else {
			// With no carousel data yet, a placeholder title is shown.
			adTitle.setText("标题加载中...");
		}
	}
	
	@SuppressWarnings("deprecation")
	private int getButtonViewPager(){
		int width = getWindowManager().getDefaultDisplay().getWidth();
		return (width*1/2);//设置ViewPager高度为屏幕宽度的1/2
	}
	
	/**
	 * 弹出PopupWindow
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow() {
		View v = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.commodity_site_select_popupwindow, null);
		popupWindow = new PopupWindow(v);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The popup is a third of the screen wide; with more than six tags its height is capped at
		// half the screen, otherwise it wraps its content.
		popupWindow.setWidth(width/3);
		if (popList.size()>6) {
			popupWindow.setHeight(height/2);
		}else {
			popupWindow.setHeight(AbsListView.LayoutParams.WRAP_CONTENT);
		}
		popListView = (ListView) v.findViewById(R.id.popupwindow_lv);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(this);
		// 使其聚集
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_window_site_select_column_background));
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
	}
	
	//轮播图片
	private void setData(int size){
		//轮播条数通过获取后台返回过来到内容条数确定
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(InfoMainActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.media_notice_ad_imageload);
			// 把imageView放入到图片轮播数据源集合中
			viewList.add(imageView);// 把图片控件添加到适配器数据源中
		}
		adAdapter.notifyDataSetChanged();
		//小圆点
		for (int i = 0; i < size; i++) {
			// Uses the first size children of the radio group as dots, so the layout must hold at
			// least as many as the largest vsize.
			RadioButton rButton = (RadioButton) radioGroup.getChildAt(i);
			rButton.setVisibility(View.VISIBLE);
			rButton.setTag(i);
			rButton.setBackgroundResource(R.drawable.slide_image_dot_c2);
			rButton.setButtonDrawable(new ColorDrawable(0));
		}
		// Checking the first dot fires onCheckedChanged, which shows page 0 and its title.
		radioGroup.getChildAt(0).performClick();
	}
	
	//实现自动循环播放
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (flag) {
						position = position + 1;
						mViewPager.setCurrentItem(position);
						// With vsize 3, ticks show pages 1 and 2; after 2, position becomes -1, so
						// the next tick shows 0, giving the cycle 0, 1, 2, 0.
						if (position > vsize - 2) {
							position = -1;
						}
					}
					break;

				default:
					break;
				}
			}
		};
}
