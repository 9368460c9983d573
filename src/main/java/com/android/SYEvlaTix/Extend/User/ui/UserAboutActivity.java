/*
 * Builds a read-only about screen from resources. onCreate inflates the layout and loads four
 * strings through initData. initView then binds the text views and fills them from those strings,
 * the app name and the current app version. Tapping the privacy row opens UserServerTipsActivity.
 * The network callbacks do nothing, and only the left title button acts.
 */
package com.android.SYEvlaTix.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.KLApplication;

public class UserAboutActivity extends BaseActivity {
	private TextView txtAbout;
	private TextView txtVersion;
	private TextView txtConnect1;
	private TextView txtConnect2;
	private TextView txtVersionCode;
	private TextView txtPartner;
	private TextView txtDownload;
	long exit = 0;
	long nextExit = 0;
	int count = 0;
	
	private String app_teamwork;
	private String app_business_contact;
	private String app_technology_contact;
	private String app_download_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = loadContentView(R.layout.about_layout);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		setTitleBarVisible(true);
		showTitleBar(true, true, false);
		// initData must run first: initView calls equals on app_technology_contact and
		// app_download_page, which would throw if they were still null.
		initData();
		initView(view);
		TitleBar titleBar = getTitleBar();
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		titleBar.setMiddleText("关于我们");
	}
	private void initData() {
		app_teamwork = getString(R.string.app_teamwork);
		app_business_contact = getString(R.string.app_business_contact);
		app_technology_contact = getString(R.string.app_technology_contact);
		app_download_page = getString(R.string.app_download_page);
	}
	private void initView(View view) {
		txtAbout = (TextView) view.findViewById(R.id.txtAbout);
		txtVersion = (TextView) view.findViewById(R.id.txtVersion);
		txtConnect1 = (TextView) view.findViewById(R.id.txtConnect1);
		txtConnect2 = (TextView) view.findViewById(R.id.txtConnect2);
		txtVersionCode = (TextView) view.findViewById(R.id.txtVersionCode);
		txtPartner = (TextView) view.findViewById(R.id.txtPartner);
		txtDownload = (TextView) view.findViewById(R.id.txtDownload);
		
		
		LinearLayout ln_partner = (LinearLayout) view.findViewById(R.id.ln_partner);
		String appname = getString(com.EvlaTix.Core.R.string.app_name);
		if (appname.equals(getString(com.EvlaTix.Core.R.string.app_name))){
			ln_partner.setVisibility(View.GONE);
		}
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.rl_private_list);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserAboutActivity.this, UserServerTipsActivity.class);
				startActivity(it);
			}
		});

		// The eight leading spaces indent the first line of the paragraph, which starts with the
		// app name followed by the about text.
		String aboutText = "        "+getString(com.EvlaTix.Core.R.string.app_name) +getString(R.string.normal_about);
		txtAbout.setText("" + aboutText);

		String curVersionCode = KLApplication.getCurrentAppVersion(this);
		// Concatenating with "" turns a null version into the visible text "null" rather than
		// passing null to setText.
		txtVersionCode.setText("" + curVersionCode);

		String teamwork = getString(R.string.app_teamwork);
		txtVersion.setText("" + teamwork);
		
		txtPartner.setText(app_teamwork);

		txtConnect1.setText(app_business_contact);
		
		// An empty technology contact hides its line entirely instead of leaving a blank entry in
		// the contact list.
		if (!app_technology_contact.equals("")){		//  如果有技术支持联系方式
			txtConnect2.setText(app_technology_contact);
		}else{
			txtConnect2.setVisibility(View.GONE);
		}
		
		txtDownload.setText(app_download_page);
		
		RelativeLayout rl_download = (RelativeLayout) view.findViewById(R.id.rl_download);
		// The whole rl_download row is hidden, so the text just set on txtDownload is not shown
		// when no download page is configured.
		if (app_download_page.equals("")){//	 如果没有下载地址
			rl_download.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
	}
	@Override
	public void onFailed(String mTag, String errorMsg) {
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

	}

}
