package com.EvlaTix.Core.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView，可放在 ScrollView 里
 */
public class MeasureGrideView extends GridView {

	public MeasureGrideView(Context context) {
		super(context);
	}

	public MeasureGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasureGrideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
