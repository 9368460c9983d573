package com.EvlaTix.Core.Widget.DateTimePicker.Date;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.EvlaTix.Core.R;

/**
 * 日期选择对话框：选好日期后点“完成”，把年、月（从 0 开始）、日交给监听器
 */
public class DatePickerDialog extends DialogFragment implements View.OnClickListener {
	private OnDateSetListener mCallBack;
	private int mYear;
	private int mMonth;
	private int mDay;

	private DatePicker mDatePicker;

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}

	public DatePickerDialog() {
	}

	public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.mCallBack = onDateSetListener;
		dialog.mYear = year;
		dialog.mMonth = month;
		dialog.mDay = day;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
		mDatePicker = (DatePicker) view.findViewById(R.id.animator);
		mDatePicker.init(mYear, mMonth, mDay, null);
		view.findViewById(R.id.done).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// 下次打开时停在这次选的日期上
		mYear = mDatePicker.getYear();
		mMonth = mDatePicker.getMonth();
		mDay = mDatePicker.getDayOfMonth();
		if (mCallBack != null) {
			mCallBack.onDateSet(this, mYear, mMonth, mDay);
		}
		dismiss();
	}
}
