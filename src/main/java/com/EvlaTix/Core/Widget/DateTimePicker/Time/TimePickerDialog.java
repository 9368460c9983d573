package com.EvlaTix.Core.Widget.DateTimePicker.Time;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.EvlaTix.Core.R;

/**
 * 时间选择对话框：选好时间后点“完成”，把小时和分钟交给监听器
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
	private OnTimeSetListener mCallback;
	private int mInitialHourOfDay;
	private int mInitialMinute;
	private boolean mIs24HourMode;

	private RadialPickerLayout mTimePicker;

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
	}

	public TimePickerDialog() {
	}

	public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.mCallback = callback;
		dialog.mInitialHourOfDay = hourOfDay;
		dialog.mInitialMinute = minute;
		dialog.mIs24HourMode = is24HourMode;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(R.layout.time_picker_dialog, container, false);
		mTimePicker = (RadialPickerLayout) view.findViewById(R.id.time_picker);
		mTimePicker.initialize(mInitialHourOfDay, mInitialMinute, mIs24HourMode);
		view.findViewById(R.id.done_button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// 下次打开时停在这次选的时间上
		mInitialHourOfDay = mTimePicker.getHours();
		mInitialMinute = mTimePicker.getMinutes();
		if (mCallback != null) {
			mCallback.onTimeSet(mTimePicker, mInitialHourOfDay, mInitialMinute);
		}
		dismiss();
	}
}
