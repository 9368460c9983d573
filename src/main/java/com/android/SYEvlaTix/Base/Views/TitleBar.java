/*
 * A title bar that inflates the app_title layout into itself and exposes its left, next, middle
 * and right text views through getters and per-view setters. Each constructor runs initView, so
 * the views exist before any setter is called. Most setters treat null text or a zero resource or
 * size as leaving the current value unchanged, while the middle background treats zero as clearing
 * it.
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;

public class TitleBar extends RelativeLayout {
	private TextView leftBtn;
	private TextView middleBtn;
	private TextView rightBtn;
	private TextView leftNextBtn;
/**
 * These getters give callers direct access for styling that the setters do not cover.
 */
public TextView getMiddleBtn(){
	return middleBtn;
}
public TextView getRightBtn(){
	return rightBtn;
}
public TextView getLeftBtn(){
	return leftBtn;
}
public TextView getLeftNextBtn(){
	return leftNextBtn;
}
	public TitleBar(Context context) {
		super(context);
		this.initView(context);
	}

	public TitleBar(Context context, AttributeSet attr) {
		super(context, attr);
		this.initView(context);
	}

	public TitleBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.initView(context);
	}

	private void initView(Context context) {

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children here, so the
		// findViewById calls below can find them.
		inflate.inflate(R.layout.app_title, this);
		leftBtn = (TextView) this.findViewById(R.id.leftBtn);
		leftNextBtn = (TextView) this.findViewById(R.id.publish_next);
		middleBtn = (TextView) this.findViewById(R.id.middleBtn);
		rightBtn = (TextView) this.findViewById(R.id.rightBtn);

		// Set on the bar itself after inflation, replacing any background given through XML
		// attributes.
		super.setBackgroundResource(R.drawable.bg_actionbar);
	}

	public void setLayout() {

	}

	/**
	 * leftNextBtn is untouched here; setNextVisible is the only method that changes it, and only
	 * to visible.
	 */
	public void showBar(boolean left, boolean middle, boolean right) {
		leftBtn.setVisibility(left ? View.VISIBLE : View.GONE);
		middleBtn.setVisibility(middle ? View.VISIBLE : View.GONE);
		rightBtn.setVisibility(right ? View.VISIBLE : View.GONE);

	}
	public void setNextVisible() {
		leftNextBtn.setVisibility(View.VISIBLE);

	}
	public void setLeftBackgroundResource(int resid) {
		// Zero skips the call and keeps the current background.
		if (resid != 0)
			leftBtn.setBackgroundResource(resid);
	}

	public void setLeftText(String txt) {
		if (txt != null)
			leftBtn.setText(txt);
	}

	public void setLeftPadding(int left, int top, int right, int bottom) {
		leftBtn.setPadding(left, top, right, bottom);
	}

	public void setLeftTextSize(float txtsize) {
		// Zero leaves the size unchanged; other values are taken in sp, the default unit of
		// TextView.setTextSize(float).
		if (txtsize != 0)
			leftBtn.setTextSize(txtsize);
	}

	public void setLeftOnclickListener(OnClickListener l) {
		leftBtn.setOnClickListener(l);
	}

	// resid 为 0 时将中间的文本框的背景设置为无
	public void setMiddleBackgroundResource(int resid) {
		if (resid == 0)
			middleBtn.setBackgroundDrawable(null);
		else
			middleBtn.setBackgroundResource(resid);
		

	}

	public void setMiddleText(String txt) {
		// Text is parsed as HTML, so tags such as <b> style the title while plain text passes
		// through as it is.
		if (txt != null)
			middleBtn.setText(Html.fromHtml(txt));
	}

	public void setMiddleTextSize(float txtsize) {
		if (txtsize != 0)
			middleBtn.setTextSize(txtsize);
	}

	public void setMiddleGravity(int gravity) {
		middleBtn.setGravity(gravity);
	}

	public void setMiddlePadding(int left, int top, int right, int bottom) {
		middleBtn.setPadding(left, top, right, bottom);
	}

	public void setMiddleOnclickListener(OnClickListener l) {
		if (l == null) {
			middleBtn.setOnClickListener(null);
		} else {
			middleBtn.setOnClickListener(l);
		}
	}

	public void setRightBackgroundResource(int resid) {
		if (resid != 0)
			rightBtn.setBackgroundResource(resid);
	}

	public void setRightText(String txt) {
		if (txt != null)
			rightBtn.setText(txt);
	}

	public void setRightTextSize(float txtsize) {
		if (txtsize != 0)
			rightBtn.setTextSize(txtsize);
	}

	public void setRightOnclickListener(OnClickListener l) {
		rightBtn.setOnClickListener(l);
	}

	public void setRightPadding(int left, int top, int right, int bottom) {
		rightBtn.setPadding(left, top, right, bottom);
	}
	
	public void setRightMargin(int top, int bottom) {
		// The cast requires rightBtn's layout params to be RelativeLayout.LayoutParams; only the
		// vertical margins change, and setLayoutParams applies them.
		RelativeLayout.LayoutParams lp = (LayoutParams)rightBtn.getLayoutParams();
		lp.topMargin = top;
		lp.bottomMargin = bottom;
		rightBtn.setLayoutParams(lp);
	}
}
