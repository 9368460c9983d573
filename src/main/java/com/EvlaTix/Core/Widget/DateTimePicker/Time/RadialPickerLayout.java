package com.EvlaTix.Core.Widget.DateTimePicker.Time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * 时间选择区域：内含系统的时间选择控件，给出选中的小时和分钟
 */
public class RadialPickerLayout extends FrameLayout {
	private final TimePicker mTimePicker;

	public RadialPickerLayout(Context context) {
		this(context, null);
	}

	public RadialPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTimePicker = new TimePicker(context);
		addView(mTimePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * 设置初始时间和是否 24 小时制
	 */
	public void initialize(int hourOfDay, int minute, boolean is24HourMode) {
		mTimePicker.setIs24HourView(is24HourMode);
		mTimePicker.setHour(hourOfDay);
		mTimePicker.setMinute(minute);
	}

	public int getHours() {
		return mTimePicker.getHour();
	}

	public int getMinutes() {
		return mTimePicker.getMinute();
	}
}
