/*
 * Shows an info-maintenance screen whose title bar has a back button on the left and a "保存" text
 * on the right. onCreate loads the layout, makes the content visible, configures the title bar and
 * then calls initeView.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import android.os.Bundle;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Views.TitleBar;

/**
 * @Description:信息维护的页面
 * 
 */
public class ContactDetailInfoManagementActivity extends BaseActivity {

	/**
	 * Obtained from BaseActivity in setTitleBar after showTitleBar has run, so it is set only once
	 * onCreate has called setTitleBar.
	 */
	private TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置要显示在中间部分的View
		View view = loadContentView(R.layout.activity_main_contactinfo_manager_layout);
		// 设置显示中间内容
		setContentLayoutVisible(true);
		// 设置header标题
		setTitleBar();
		// 初始化控件
		initeView(view);
	}

	/**
	 * 设置header标题
	 * 
	 */
	private void setTitleBar() {
		// 设置标题栏显示
		setTitleBarVisible(true);
		// 显示左边、中间和右边
		showTitleBar(true, true, true);
		// 获取标题栏控件
		titleBar = getTitleBar();
		// 设置左边图片
		titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
		// 设置右边文字
		titleBar.setRightText("保存");
		// 设置标题
		titleBar.setMiddleText("信息维护");

	}

	private void initeView(View view) {

	}

	/**
	 * 点击标题栏左边返回
	 * 
	 */
	@Override
	public void onLeftClick() {
		// The left title-bar action closes the screen and returns to the previous one.
		finish();
		
	}

	@Override
	public void onRightClick() {
		
		
	}

	@Override
	public void onMiddleClick() {
		
		
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		
		
	}

	@Override
	public void onFailed(String mTag, String error) {
		
		
	}

}
