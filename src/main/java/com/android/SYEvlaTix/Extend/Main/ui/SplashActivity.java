/*
 * Chooses the first screen at launch from the "isFristExitApp" preference, which is read when the
 * instance is built and defaults to true. When it is true, the activity starts the region import,
 * stores false under "IsShowVersionUpdate105" and shows a guide pager. The guide's last page has a
 * button that opens LoginActivity and closes the splash. Otherwise the activity forwards at once
 * to WelcomeActivity and finishes.
 */
package com.android.SYEvlaTix.Extend.Main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.User.ui.LoginActivity;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

	private ViewPager pager;

	//初始化适配器
	
	private SplashViewPagerAdapter adapter;
	//页面集合
	private ArrayList<View> list = new ArrayList<View>();
	
	//判断是否第一次进入
	private boolean isFrist=SharedPreferencesUtil.getBooleanValueByKey("isFristExitApp", true);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 
		if(isFrist){
            setContentView(R.layout.activity_splash);
            GetRegionDataTask regionData=new GetRegionDataTask(this);
            // The import runs in the background while the guide is on screen; its result is not
            // read here.
            regionData.execute();
            //设置不显示更新
            SharedPreferencesUtil.setBooleanValueByKey("IsShowVersionUpdate105", false);
			pager= (ViewPager) findViewById(R.id.viewPager);
			//定义要显示的布局位置
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					ViewPager.LayoutParams.FILL_PARENT, 
					ViewPager.LayoutParams.FILL_PARENT);
			ImageView imageView=new ImageView(SplashActivity.this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.guider_help);
			list.add(imageView);
			ImageView imageView2=new ImageView(SplashActivity.this);
			imageView2.setLayoutParams(params);
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView2.setImageResource(R.drawable.guider_help_2);
			list.add(imageView2);
			ImageView imageView3=new ImageView(SplashActivity.this);
			// Inflated with no parent; the pager adapter attaches it as the last page after the
			// two images.
			View lastView= LayoutInflater.from(SplashActivity.this).inflate(R.layout.splash_last, null);
			Button btn= (Button) lastView.findViewById(R.id.btn_start_use);
		    btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					startKLActivity(LoginActivity.class, intent);
					// Finishing means back from the login screen does not return to the guide.
					finish();
				}
			});
			list.add(lastView);
		    //设置适配器
			adapter=new SplashViewPagerAdapter(SplashActivity.this, list);
			pager.setAdapter(adapter);
		}
		else {
			// 跳转
			Intent mIntent = new Intent();
			mIntent.setClass(this, WelcomeActivity.class);
			startActivity(mIntent);
			// Finishing keeps the splash off the back stack once the welcome screen opens.
			finish();
		}
	}
	
	
	
	
	/**
	 * This activity makes no requests, so the network callbacks are left empty.
	 */
	@Override
	public void onSuccess(String mTag, MciResult response) {
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}
}
