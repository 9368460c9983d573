/*
 * Lets the user search the local contact database by keyword and act on a matching contact by
 * chat, phone call, detail view or leave request. Typing only relabels the cancel/search button,
 * and clears the results when the box becomes empty. The search starts from that button, which
 * checks the keyword and hands a SearchContactTask to a single-thread executor. The task queries
 * ContactSQLManager off the main thread, and its callback moves to the UI thread to swap the list
 * and toggle the empty-state image. Tapping a non-teacher row opens a ContactJzDialog whose
 * listener drives the same contact actions.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.ClearEditText;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Core.Utils.CallUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceAddLeaveActivity;
import com.android.SYEvlaTix.Extend.Contact.Adapter.ContactSearchAdapter;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.ClassInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactSearchActivity extends BaseActivity {
	/**
	 * Reassigned to each search result in the completion callback, and cleared when the search box
	 * becomes empty.
	 */
	private List<ParentViewModel> mParentViewModels;
	private ContactSearchAdapter mContactSearchAdapter;
	private PullToRefreshListView mRefreshListView;
	private ClearEditText mClearEditText;
	private TextView tvCancle;
	private ContactJzDialog mContactJzDialog;
	private TitleBar titleBar;
	private ImageView ivNoData;
	public int ids[] = { R.id.contact_search_cancle };
	private String keyWord;
	/**
	 * Set before a task is submitted and cleared in the completion callback on the UI thread;
	 * searchContact does nothing while it is true.
	 */
	private boolean isSearch;
	/**
	 * A single thread, so queued tasks run one after another; shut down in onDestroy.
	 */
	ExecutorService threadService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = super.loadContentView(R.layout.contact_search_layout);
		super.setContentLayoutVisible(true);
		setTitleBar();
		initeView(contentView);
		threadService = Executors.newSingleThreadExecutor();
	}

	private void setTitleBar() {
		super.setTitleBarVisible(true);
		showTitleBar(true, true, false);
		titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("通讯录");
	}

	private void initeView(View view) {
		mParentViewModels = new ArrayList<ParentViewModel>();
		ivNoData = (ImageView) view.findViewById(R.id.loadTips_imageview);
		mClearEditText = (ClearEditText) view
				.findViewById(R.id.contact_search_et);
		tvCancle = (TextView) view.findViewById(R.id.contact_search_cancle);
		mRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.contact_search_lv);
		// keyWord is still null here; the adapter receives the search keyword through each
		// notifyDataSetChanged call after a search.
		mContactSearchAdapter = new ContactSearchAdapter(mContext,
				mParentViewModels, keyWord);
		mContactSearchAdapter
				.setcWidgetClick(new ContactSearchAdapter.ContactWidgetClick() {

					@Override
					public void onTelPhone(String FContactPhone) {
						CallUtil.DialPhone(mContext, FContactPhone);
					}

					@Override
					public void onSendMsg(ParentViewModel p) {
						// Chat needs a non-empty VoIP account, a contact other than the signed-in
						// user (compared by FUID) and a phone passing checkMobile; each failed
						// check shows its own toast instead of opening ChattingActivity.
						if (p.getFCloVoipAcc() != null
								&& !p.getFCloVoipAcc().equals("")) {
							if (!p.getFUID().equals(
									UserUtil.getInstance().getFUID())) {
								if (StringUtils.checkMobile(p
										.getFContactPhone())) {
									VoipAccountBean voipAccountBean = new VoipAccountBean();
									voipAccountBean.setVoipAccount(p.getFCloVoipAcc());
									voipAccountBean.setVoipUserName(p.getFStudentName()+ p.getFRelation());
									voipAccountBean.setVoipFName(p.getFStudentName()+ p.getFRelation());
									voipAccountBean.setHeadImageUrl(p.getFHeadImg());
									voipAccountBean.setFMobiPhone(p.getFContactPhone());
									Intent intent = new Intent();
									intent.putExtra("VoipAccountBean", voipAccountBean);
									startKLActivity(ChattingActivity.class,intent);
								} else {
									ToastUtils
											.showMessage("不是符合的手机号码，不能聊天!");
								}

							} else {
								ToastUtils.showMessage("您不能跟自己聊天!");
							}

						} else {
							ToastUtils.showMessage("该用户没有开通聊天功能!");
						}

					}

					@Override
					public void onInvite(String FContactPhone) {

					}
				});
		mRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// Pull gestures are disabled, so the list content changes only through searchContact and
		// the empty-text branch below.
		mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mRefreshListView.setAdapter(mContactSearchAdapter);
		mRefreshListView.setOnItemClickListener(this);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only empty text changes data here: it clears the shown results and shows the
				// empty-state image. Non-empty text just relabels the button, and the search waits
				// for a tap.
				keyWord = mClearEditText.getText().toString();
				if (StringUtils.isEmpty(keyWord)) {
					tvCancle.setText("取消");
					ivNoData.setVisibility(View.VISIBLE);
					mParentViewModels.clear();
					mContactSearchAdapter.notifyDataSetChanged(mParentViewModels,keyWord);
				} else {
					tvCancle.setText("搜索");
					ivNoData.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
		super.onItemClick(parent, view, position, id);
		// Shifts the list position down by one before reading the adapter, so list position 1 maps
		// to adapter item 0.
		final ParentViewModel parentViewModel = (ParentViewModel) mContactSearchAdapter
				.getItem(position - 1);
		// Teacher rows open no dialog. For other rows the title is the student name plus the
		// relation, except relation 其他, which shows the student name followed by 亲属.
		if (!parentViewModel.getFRelation().equals("老师")) {
			String str;
			if (parentViewModel.getFRelation().equals("其他")) {
				str = parentViewModel.getFStudentName() + "亲属";
			} else {
				str = parentViewModel.getFStudentName()
						+ parentViewModel.getFRelation();
			}

			// The dialog's type is the signed-in user's FType and its class ID is the contact's
			// FCID; together they decide which entries the dialog shows.
			mContactJzDialog = new ContactJzDialog(mContext,com.EvlaTix.Core.R.style.Theme_UMDialog, str, parentViewModel.getFCID(),UserUtil.getInstance().getFType(),
					new ContactJzDialog.DialogListener() {

						@Override
						public void onClickTelphone() {
							CallUtil.DialPhone(mContext,parentViewModel.getFContactPhone());
						}

						@Override
						public void onClickLeave() {
							Intent intent = new Intent();
							// The leave screen receives from=1 together with the contact's class
							// ID, student name and student ID.
							intent.putExtra("from", 1);
							intent.putExtra("classId", parentViewModel.getFCID());
							intent.putExtra("studentName", parentViewModel.getFStudentName());
							intent.putExtra("studentId", parentViewModel.getFSDID());
							startKLActivity(AttendanceAddLeaveActivity.class,intent);
						}

						@Override
						public void onClickDetail() {
							Intent intent = new Intent();
							intent.putExtra("ParentViewModel", parentViewModel);
							startKLActivity(ContactDetailInfoActivity.class,intent);
						}

						@Override
						public void onClickChat() {
							// Applies the same three checks and builds the same VoipAccountBean as
							// onSendMsg in the adapter callback.
							if (parentViewModel.getFCloVoipAcc() != null
									&& !parentViewModel.getFCloVoipAcc().equals(
											"")) {
								if (!parentViewModel.getFUID().equals(
										UserUtil.getInstance().getFUID())) {//不能跟自己聊天
									if (StringUtils.checkMobile(parentViewModel.getFContactPhone())) {
										VoipAccountBean voipAccountBean = new VoipAccountBean();
										voipAccountBean.setVoipAccount(parentViewModel.getFCloVoipAcc());
										voipAccountBean.setVoipUserName(parentViewModel.getFStudentName()+ parentViewModel.getFRelation());
										voipAccountBean.setVoipFName(parentViewModel.getFStudentName()+ parentViewModel.getFRelation());
										voipAccountBean.setHeadImageUrl(parentViewModel.getFHeadImg());
										voipAccountBean.setFMobiPhone(parentViewModel.getFContactPhone());
										Intent intent = new Intent();
										intent.putExtra("VoipAccountBean", voipAccountBean);
										startKLActivity(ChattingActivity.class,intent);
									} else {
										ToastUtils.showMessage("不是符合的手机号码，不能聊天!");
									}

								} else {
									ToastUtils.showMessage("您不能跟自己聊天!");
								}

							} else {
								ToastUtils.showMessage("该用户没有开通聊天功能!");
							}

						}
					});
			mContactJzDialog.show();

		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onDestroy() {
		threadService.shutdown();
		super.onDestroy();
	}

	@Override
	public void onMiddleClick() {
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String error) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.contact_search_cancle:
			HideInputToken(mClearEditText);
			// An empty or unset keyword only hides the keyboard. A purely numeric keyword needs at
			// least two digits, so "5" shows a toast while "58" searches; a keyword containing any
			// non-digit searches at any length.
			if (keyWord != null && !keyWord.equals("")) {
				if (StringUtils.isNumeric(keyWord)) {// 只输入数字
					if (keyWord.length() >= 2) {
						searchContact(keyWord);
					}else{
						showToast("如果是数字,至少输入2位数字");
					}
				} else {
					searchContact(keyWord);
				}
			}
			break;
		}
	}

	/**
	 * 搜索线程
	 */
	public class SearchContactTask implements Runnable {
		/**
		 * searchText, fsid and fcid go unchanged to ContactSQLManager.getContactInfoByKey;
		 * searchText also goes back to the callback as the keyword.
		 */
		String searchText;
		String fsid;
		String fcid;
		OnSearchResult onSearchResult;

		public SearchContactTask(OnSearchResult onSearchResult,
				String searchText, String fsid, String fcid) {
			this.onSearchResult = onSearchResult;
			this.searchText = searchText;
			this.fsid = fsid;
			this.fcid = fcid;
		}

		@Override
		public void run() {
			List<ParentViewModel> parentViewModeList;
			parentViewModeList = ContactSQLManager.getContactInfoByKey(
					searchText, fsid, fcid);
			if (onSearchResult != null) {
				onSearchResult.onComplete(parentViewModeList, searchText);
			}

		}
	}

	/**
	 * 查找结果
	 */
	private interface OnSearchResult {
		public void onComplete(Object object, String keyWords);
	}

	private void searchContact(String keyWord) {
		if (!isSearch) {
			showDialogByStr("正在搜索数据,请稍后...");
			isSearch = true;
			// cid stays empty unless the user's FType is 1 and they have classes. The loop then
			// leaves cid holding the last class's FCID, so classes A then B yield B's ID.
			String cid = "";
			if (UserUtil.getInstance().getFType() == 1
					&& UserUtil.getInstance().getFClass() != null) {
				if (UserUtil.getInstance().getFClass().size() > 0) {
					for (ClassInfo c : UserUtil.getInstance().getFClass()) {
						cid = c.getFCID();
					}
				}
			}
			String fsid = UserUtil.getInstance().getSchoolID();
			// The keyword is passed through StringFilterAll before the query; that filtered form
			// is the keyword the adapter later receives.
			threadService.execute(new SearchContactTask(
					new OnSearchResult() {

						@Override
						public void onComplete(Object object, String keyWords) {
							// Moves to the UI thread because the callback arrives on the executor
							// thread; the progress dialog and isSearch are cleared there.
							runOnUiThread(new Runnable() {
								public void run() {
									dimissDialog();
									isSearch = false;
									mParentViewModels = (List<ParentViewModel>) object;
									// A null or empty result hides the list and shows the
									// empty-state image, but leaves the adapter with its previous
									// data.
									if (mParentViewModels != null
											&& mParentViewModels.size() > 0) {
										mContactSearchAdapter
												.notifyDataSetChanged(
														mParentViewModels,
														keyWords);
										mRefreshListView
												.setVisibility(View.VISIBLE);
										ivNoData.setVisibility(View.GONE);
									} else {
										mRefreshListView
												.setVisibility(View.GONE);
										ivNoData.setVisibility(View.VISIBLE);
									}

								}
							});
						}
					}, StringUtils.StringFilterAll(keyWord), fsid,
					cid));
		}
	}
	
}
