/*
 * Image carousel pager. setUriList installs an adapter that makes one centre-cropped ImageView per
 * address, loaded with Universal Image Loader, and a tap on an image reports its page index to the
 * callback. While rolling is set, a main-thread Handler reposts rollRunnable every four seconds,
 * which moves one page forward and wraps from the last page to the first. Window detach cancels
 * the pending post and attach restores it. A page-change listener swaps the dot backgrounds so the
 * selected page's dot shows the focused drawable.
 */
package com.EvlaTix.Core.Widget.ViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按地址加载图片，定时翻页，圆点标出当前页，点击图片回调
 */
public class BannerViewPager extends ViewPager {
	/** 自动翻页间隔（毫秒） */
	private static final long ROLL_INTERVAL = 4000;

	private final List<View> dots;
	private final int focusedDrawable;
	private final int normalDrawable;
	private final OnPagerClickCallback onPagerClickCallback;
	private final DisplayImageOptions displayImageOptions;

	private List<String> uriList = new ArrayList<String>();
	private boolean rolling = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Advances only with two or more pages: with 4 pages on page 3, (3 + 1) % 4 goes to page 0. It
	 * reposts itself while rolling even with one page, and reads the list size on every run.
	 */
	private final Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			int count = uriList.size();
			if (rolling && count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			if (rolling) {
				handler.postDelayed(this, ROLL_INTERVAL);
			}
		}
	};

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}

	/**
	 * @param dots 每页一个圆点
	 * @param focusedDrawable 当前页圆点的图
	 * @param normalDrawable 其他页圆点的图
	 */
	public BannerViewPager(Context context, List<View> dots, int focusedDrawable, int normalDrawable,
			OnPagerClickCallback onPagerClickCallback, DisplayImageOptions displayImageOptions) {
		super(context);
		this.dots = dots;
		this.focusedDrawable = focusedDrawable;
		this.normalDrawable = normalDrawable;
		this.onPagerClickCallback = onPagerClickCallback;
		this.displayImageOptions = displayImageOptions;
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dot i is matched directly to page i, so the dots must be in page order.
				for (int i = 0; i < BannerViewPager.this.dots.size(); i++) {
					BannerViewPager.this.dots.get(i).setBackgroundResource(
							i == position ? BannerViewPager.this.focusedDrawable : BannerViewPager.this.normalDrawable);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置图片地址，每个地址一页
	 */
	public void setUriList(List<String> uriList) {
		// The list is kept by reference and read by both the adapter and the roll task; a new
		// adapter is installed so the pager creates its pages from this list.
		this.uriList = uriList;
		setAdapter(new BannerAdapter());
	}

	/**
	 * 开始定时翻页
	 */
	public void startRoll() {
		rolling = true;
		// Removing any pending post first stops repeated startRoll calls from stacking timers, and
		// restarts the four-second wait.
		handler.removeCallbacks(rollRunnable);
		handler.postDelayed(rollRunnable, ROLL_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reschedules only if startRoll was called before, so a banner that never started rolling
		// stays still after reattaching.
		if (rolling) {
			handler.removeCallbacks(rollRunnable);
			handler.postDelayed(rollRunnable, ROLL_INTERVAL);
		}
	}

	/**
	 * 离开窗口时暂停翻页，回到窗口时继续
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the pending post but leaves rolling set, so onAttachedToWindow knows to restart.
		handler.removeCallbacks(rollRunnable);
	}

	/**
	 * 高度不定时按宽高 2:1 显示
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: an AT_MOST or UNSPECIFIED height with a 720-pixel width becomes an exact
		// 360-pixel height.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(uriList.get(position), imageView, displayImageOptions);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each page's listener captures its own final position, so the callback
					// receives that page's index.
					if (onPagerClickCallback != null) {
						onPagerClickCallback.onPagerClick(position);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the ImageView itself, which is why isViewFromObject compares
			// identity and this cast holds.
			container.removeView((View) object);
		}
	}
}
