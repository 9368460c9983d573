/*
 * Builds the common page frame: a LinearLayout that inflates a shared layout into itself, holding
 * a title bar, a progress bar, a tips image and a content container. Most setters just forward to
 * the TitleBar or switch one child between VISIBLE and GONE. showTitleBar shows the chosen title
 * buttons and wires their clicks to onLeftClick, onMiddleClick and onRightClick. Those methods
 * pass the clicks on to the OnTitleBarListener given at construction.
 */
package com.android.SYEvlaTix.Base.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.OnTitleBarListener;

@SuppressLint("NewApi")
public class BaseMainContainerView extends LinearLayout{
	// 上下文
	private Context mContext;
	// 标题栏容器
	private TitleBar titleBar;
	// 进度条容器
	private ProgressBar progressBar;
	// 提示图片
	private ImageView tipsImageView;
	// 内容区域容器
	private LinearLayout contentLayout;

	// titlebar监听接口
	private OnTitleBarListener mTitleBarListener;

	/**
	 * Only this constructor stores the OnTitleBarListener that the click methods forward to; the
	 * attribute-based constructors leave it unset.
	 */
	public BaseMainContainerView(Context context,
			OnTitleBarListener titleBarListener) {
		super(context, null, 0);
		this.mTitleBarListener = titleBarListener;
		initView(context);
	}

	public BaseMainContainerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initView(context);
	}

	public BaseMainContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with this view as the root attaches the layout's views as children of this
		// container, so the lookups below search those children.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.app_base_layout, this);
		titleBar = (TitleBar) view.findViewById(R.id.app_base_layout_titleBar);
		progressBar = (ProgressBar) view
				.findViewById(R.id.app_base_layout_progressBar);
		tipsImageView = (ImageView) view
				.findViewById(R.id.app_base_layout_loadTips_imageview);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.app_base_layout_contentContainer);
	}

	public TitleBar getTitleBar() {
		return this.titleBar;
	}

	public TextView getLeftTitleBar() {
		return this.titleBar.getLeftBtn();
	}

	public TextView getMiddleTitleBar() {
		return this.titleBar.getMiddleBtn();
	}

	public TextView getRightTitleBar() {
		return this.titleBar.getRightBtn();
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}

	public ImageView getTipsImageView() {
		return this.tipsImageView;
	}

	public LinearLayout getContentLayout() {
		return this.contentLayout;
	}

	public void setNextVisible() {
		this.titleBar.setNextVisible();
	}

	public void setLeftBackgroundResource(int resid) {
		this.titleBar.setLeftBackgroundResource(resid);
	}

	public void setMiddleBackgroundResource(int resid) {
		this.titleBar.setMiddleBackgroundResource(resid);
	}

	public void setRightTextSize(float fontSize) {
		// A size of 0 is ignored, keeping the current text size.
		if (fontSize != 0) {
			this.titleBar.setRightTextSize(fontSize);
		}
	}

	public void setRightBackgroundResource(int resid) {
		this.titleBar.setRightBackgroundResource(resid);
	}

	public void setLeftOnclickListener(OnClickListener onLeftClickListener) {
		this.titleBar.setLeftOnclickListener(onLeftClickListener);
	}

	public void setMiddleOnclickListener(
			OnClickListener onMiddleClickListener) {
		this.titleBar.setMiddleOnclickListener(onMiddleClickListener);
	}

	public void setRightOnclickListener(OnClickListener onRightClickListener) {
		this.titleBar.setRightOnclickListener(onRightClickListener);
	}

	public void setRightPadding(int left, int top, int right, int bottom) {
		this.titleBar.setRightPadding(left, top, right, bottom);
	}

	public void setProgressBarVisible(boolean isVisible) {
		// Uses GONE rather than INVISIBLE, so a hidden child takes no space in the layout.
		this.progressBar.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setTipsImageViewVisible(boolean isVisible) {
		this.tipsImageView.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setContentLayoutVisible(boolean isVisible) {
		this.contentLayout.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setTitleBarVisible(boolean isVisible) {
		this.titleBar.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * This method sets click listeners only for buttons passed as true, and calling it again
	 * replaces those listeners with new ones routed to the same methods.
	 */
	public void showTitleBar(boolean left, boolean middle, boolean right) {
		this.titleBar.showBar(left, middle, right);
		if (left) {
			titleBar.setLeftOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onLeftClick();
				}
			});
		}
		if (middle) {
			titleBar.setMiddleOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onMiddleClick();
				}
			});
		}
		if (right) {
			titleBar.setRightOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onRightClick();
				}
			});
		}
	}

	/**
	 * Public and overridable, so a subclass can handle the click itself instead of forwarding it
	 * to mTitleBarListener.
	 */
	public void onLeftClick() {
		mTitleBarListener.onLeftClick();

	};

	public void onMiddleClick() {
		mTitleBarListener.onMiddleClick();

	};

	public void onRightClick() {
		mTitleBarListener.onRightClick();

	};

}
