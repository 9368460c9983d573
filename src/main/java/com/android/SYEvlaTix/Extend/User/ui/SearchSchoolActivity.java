/*
 * Lets the user search schools by name and hands the chosen school back to the calling activity. A
 * tap on the search button sends the trimmed text to System/GetSchoolList. Results and failures
 * come back as messages on a main-looper Handler, which fills the list or shows the empty-result
 * image, and then hides the progress bar. Each school shown carries the search keyword. Tapping a
 * row hides the keyboard, puts the school in the result intent under "schoolInfo" with RESULT_OK,
 * and finishes the activity.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.ClearEditText;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Extend.User.Adapter.SearchSchoolAdapter;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfSchoolViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.SchoolViewModel;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity {

	/**
	 * Message codes that onSuccess and onFailed send to mHandler.
	 */
	private static final int HANDLER_GET_SCHOOL_LIST_SUCCESS = 1;
	private static final int HANDLER_GET_SCHOOL_LIST_FAILED = 2;
	
	public int[] ids = { R.id.school_search, R.id.school_search_back_btn};
	
	private ClearEditText etSearch;
	private TextView tvSearch;
	private ImageView ivLoadTips;
	private ListView lvSchool;
	
	private SearchSchoolAdapter schoolAdapter;
	private List<SchoolViewModel> schoolList;
	
	/**
	 * Bound to the main looper, so list and view changes run on the UI thread whatever thread
	 * delivers the web callbacks.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_SCHOOL_LIST_SUCCESS:
				
				@SuppressWarnings("unchecked")
				List<SchoolViewModel> displaySchoolList = (List<SchoolViewModel>) msg.obj;
				// A null or empty result hides the list view and shows the tips image; the earlier
				// rows stay in schoolList but are not visible.
				if (displaySchoolList != null && displaySchoolList.size() > 0)
				{
					ivLoadTips.setVisibility(View.GONE);
					lvSchool.setVisibility(View.VISIBLE);
					
					LogUtil.i("displaySchoolList", JsonUtil.toJson(displaySchoolList));
					
					// keyWord holds the text of the last search click and is stamped on each
					// school; a blank keyword leaves the items as they are.
					for (SchoolViewModel sch : displaySchoolList) {
						if (!StringUtils.isNull(keyWord)) {
							sch.setKeyWord(keyWord);
						}
					}
					// Replaces the earlier results in place, because the adapter holds this same
					// list object.
					schoolList.clear();
					schoolList.addAll(displaySchoolList);
					schoolAdapter.notifyDataSetChanged();
				}
				else
				{
					ivLoadTips.setVisibility(View.VISIBLE);
					lvSchool.setVisibility(View.GONE);
				}
				setProgressBarVisible(false);
				break;
			case HANDLER_GET_SCHOOL_LIST_FAILED:
				setProgressBarVisible(false);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set in onClick before the request is sent, and read by the handler when the results arrive.
	 */
	private String keyWord;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.activity_main_attendance_searchschool);
		setContentLayoutVisible(true);
		setTitleBarVisible(false);
		initView(view);
	}
	
	private void getSchoolList(String name) {
		setProgressBarVisible(true);
		Object [] values = {name};
		KLApplication.getInstance_2().doRequest(this, "System/GetSchoolList", UserWebParam.paraGetSchoolList, values, mWebService, mWebService);
	}
	
	private void initView(View view) {
		etSearch = (ClearEditText) view.findViewById(R.id.school_search_content_et);
		tvSearch = (TextView) view.findViewById(R.id.school_search);
		ivLoadTips = (ImageView) view.findViewById(R.id.loadTips_imageview);
		lvSchool = (ListView) view.findViewById(R.id.attendance_searchschool_listview);
		
		// The adapter shares this list; the handler edits it and then notifies the adapter.
		schoolList = new ArrayList<SchoolViewModel>();
		schoolAdapter = new SearchSchoolAdapter(mContext, schoolList);
		lvSchool.setAdapter(schoolAdapter);
		// The activity is the click listener; onItemClick below handles the taps.
		lvSchool.setOnItemClickListener(this);

		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onLeftClick() {
		
	}

	@Override
	public void onMiddleClick() {
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent,view,position,id);
		hideIMM();
		
		SchoolViewModel schoolInfo = (SchoolViewModel) lvSchool.getItemAtPosition(position);
		Intent intent = new Intent();
		// This putExtra call compiles only because SchoolViewModel is Serializable or Parcelable.
		intent.putExtra("schoolInfo", schoolInfo);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		
		if(mTag.equals("System/GetSchoolList"))
		{
			Type resultType = new TypeToken<PageListResultOfSchoolViewModel>() {}.getType();
			// A null content is reported as a failure so the progress bar is still hidden.
			if (response.getContent() != null)
			{
	  			// Once pharseZipResult has run with resultType, getContent() holds the parsed page
	  			// result that is cast below.
	  			RequestHelper.pharseZipResult(response, resultType);
	  			PageListResultOfSchoolViewModel pageListResultOfSchoolViewModel = (PageListResultOfSchoolViewModel) response.getContent();
	  			List<SchoolViewModel> schoolViewModels = pageListResultOfSchoolViewModel.getData();
	  		
    			Message msg = mHandler.obtainMessage();
    			msg.what = HANDLER_GET_SCHOOL_LIST_SUCCESS;
    			msg.obj = schoolViewModels;
    			mHandler.sendMessage(msg);
			}
			else
			{
				mHandler.sendEmptyMessage(HANDLER_GET_SCHOOL_LIST_FAILED);
			}
    			
		}
 	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		
		// The failure message is sent for any tag, and it only hides the progress bar, so results
		// already shown stay.
		if (errorMsg!=null) {
			showToast(errorMsg);
		}
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_GET_SCHOOL_LIST_FAILED;
		mHandler.sendMessage(msg);
	}
	
	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the search field to close the soft keyboard.
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.school_search_back_btn:
			hideIMM();
			finish();
			break;
		case R.id.school_search:
			// Empty or whitespace-only input is ignored: no request is sent and keyWord keeps its
			// old value.
			if(!StringUtils.isNull(etSearch.getText().toString().trim())){
				keyWord = etSearch.getText().toString().trim();
				getSchoolList(keyWord);
			}
			break;
		default:
			break;
		}
	}
}
