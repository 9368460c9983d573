/*
 * An EditText that inserts text runs drawn as images at the cursor, replacing any selected range,
 * and then moves the cursor past the inserted text. insertEnter needs setContext to have been
 * called first, because it reads a string resource through that field rather than through
 * getContext().
 */
package com.android.SYEvlaTix.Base.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.EvlaTix.jzh.R;

public class SmiliesEditText extends EditText {
	Context context;
	public SmiliesEditText(Context context) {
		super(context);
	}

	public SmiliesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void insertEnter() {
		// The markup prefix stays in the text as real characters but is drawn as the huiche image
		// by the span set below.
		String msg = "</p><p>"+context.getString(R.string.homework_spaces)+"\n";
		SpannableString ss = new SpannableString(msg);

		Drawable d = getResources().getDrawable(R.drawable.huiche);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The image covers the first nine characters; INCLUSIVE_EXCLUSIVE makes text typed right
		// at the span's start become part of the span.
		ss.setSpan(span, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		int curPos = this.getSelectionStart();
		int curPos2 = this.getSelectionEnd();
		if(curPos==curPos2)	{
			this.getText().insert(curPos,ss);
	    }else{
        this.getText().replace(curPos, curPos2, ss);
	    }
		// Both branches insert starting at curPos, so the cursor lands right after the inserted
		// run.
		this.setSelection(curPos + ss.length());
	}
	
	public void insertIcon(String title,Drawable draw) {
		SpannableString ss = new SpannableString(title);
		Drawable d = draw;
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The whole title is drawn as the image, while its characters stay in getText() and can
		// still be read back.
		ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int curPos = this.getSelectionStart();
		int curPos2 = this.getSelectionEnd();
		if(curPos==curPos2)	{
			this.getText().insert(curPos,ss);
	    }else{
        this.getText().replace(curPos, curPos2, ss);
	    }
		this.setSelection(curPos + ss.length());
	}
}
