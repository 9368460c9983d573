/*
 * Shows a banner of images from a list of MciBrandBase items in a rolling BannerViewPager, with
 * one dot per item in a row below it. notifyDataSetChange rebuilds everything on each call. It
 * clears any earlier pager and dots and makes new dots and a URL list from the items. It then
 * creates and starts a fresh pager over them. Image loading goes through Universal Image Loader
 * with one placeholder image for loading, empty and failed URLs.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.ViewPager.BannerViewPager;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.LocalBean.MciBrandBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MediaBannerView extends LinearLayout
{
	private ViewGroup mViewGroup;
	private LinearLayout mViewPagerLay;
	private ArrayList<View> dots = new ArrayList<View>();
	private TextView title;
	private ArrayList<String> titleList;
	private Context mContext;
	
	private ArrayList<String> urlList;

	public MediaBannerView(Context context)
	{
		this(context, null);
	}

	public MediaBannerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MediaBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	private void initView()
	{

		// Inflated without a parent and then added with addView, so the header becomes this view's
		// only child.
		LinearLayout ViewPagerHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ybjy_banner_header, null);
		mViewPagerLay = (LinearLayout) ViewPagerHeader.findViewById(R.id.viewpager);
		mViewGroup = (ViewGroup) ViewPagerHeader.findViewById(R.id.ll_group);
		title = (TextView) ViewPagerHeader.findViewById(com.EvlaTix.Core.R.id.title);
		addView(ViewPagerHeader);
	}
	
	/**
	 * Can be called again with new data: the earlier pager and dots are removed first, so repeated
	 * calls do not stack banners. An empty list gives no dots and a pager with no URLs.
	 */
	public void notifyDataSetChange(List<MciBrandBase> ListMediaGroup, BannerViewPager.OnPagerClickCallback onPagerClickCallback){
		if (mViewPagerLay.getChildCount() > 0){
			mViewPagerLay.removeAllViews();
			mViewGroup.removeAllViews();
		}
		dots = new ArrayList<View>();
		urlList = new ArrayList<String>();
		titleList = new ArrayList<String>();
		// For 3 items this makes 3 dots of 32 by 32 pixels; the first uses the white dot and the
		// other two the black one, as page 0 shows first.
		for (int i = 0; i < ListMediaGroup.size(); i++)
		{
			ImageView mImageView = new ImageView(mContext);
			mImageView.setLayoutParams(new LayoutParams(32, 32));
			if (i == 0)
			{
				mImageView.setBackgroundResource(com.EvlaTix.Core.R.drawable.guide_dot_white2);
			} else
			{
				mImageView.setBackgroundResource(com.EvlaTix.Core.R.drawable.guide_dot_black2);
			}
			dots.add(mImageView);
			mViewGroup.addView(mImageView);
			urlList.add(ListMediaGroup.get(i).getFTitleImgUrl());
			titleList.add(ListMediaGroup.get(i).getFName());
		}
		
		// RGB_565 uses two bytes per pixel instead of four, and RoundedBitmapDisplayer(1) rounds
		// corners by one pixel.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ybjy_banner_top_default) // resource or drawable
		.showImageForEmptyUri(R.drawable.ybjy_banner_top_default) // resource or drawable
		.showImageOnFail(R.drawable.ybjy_banner_top_default) // resource or drawable
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1))
		.build();
		
		// The pager gets the same dot list and both dot drawables that were used to draw the dots
		// above.
		BannerViewPager mViewPager = new BannerViewPager(mContext, dots, com.EvlaTix.Core.R.drawable.guide_dot_white2, com.EvlaTix.Core.R.drawable.guide_dot_black2, onPagerClickCallback, displayImageOptions);
		mViewPager.setUriList(urlList);
		// Rolling starts before the pager is attached to the layout.
		mViewPager.startRoll();
		mViewPagerLay.addView(mViewPager);
		
		
	}
}
