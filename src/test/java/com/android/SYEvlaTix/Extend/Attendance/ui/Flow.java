package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.TimePickerDialog;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;

import backend.TestAccess;

/** What the attendance tests share: the way in from the main screen, and the date and time pickers. */
final class Flow
{
	private Flow()
	{
	}

	/** Logs in a parent, made a VIP (a purchase: test code only), and opens the services tab's attendance entry. */
	static Activity parent(String phone) throws Exception
	{
		TestAccess.setVip(phone, true);
		return Screens.service(phone, true, 0);
	}

	/** Logs in a teacher and opens the services tab's attendance entry, once it has loaded. */
	static Activity teacher(String phone) throws Exception
	{
		Activity a = Screens.service(phone, true, 0);
		Screens.await(() -> a.findViewById(R.id.app_base_layout_progressBar).getVisibility() != View.VISIBLE);
		return a;
	}

	/** Opens an entry of the parent's attendance menu (the title bar's right button, there for a child with a phone card). */
	static Activity menu(Activity attendance, String entry) throws Exception
	{
		Screens.await(() -> attendance.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE);
		attendance.findViewById(R.id.rightBtn).performClick();
		Screens.tap(Screens.popup(), entry);
		return Screens.next(attendance);
	}

	/** Picks the date in the date picker the screen shows and presses 完成. */
	static void pickDate(Activity a, LocalDate date)
	{
		DatePickerDialog dialog = shown(a, DatePickerDialog.class);
		((DatePicker) dialog.getView().findViewById(com.EvlaTix.Core.R.id.animator)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getView().findViewById(com.EvlaTix.Core.R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the time in the time picker the screen shows and presses 完成. */
	static void pickTime(Activity a, int hour, int minute)
	{
		TimePickerDialog dialog = shown(a, TimePickerDialog.class);
		android.widget.TimePicker picker = (android.widget.TimePicker) ((ViewGroup) dialog.getView().findViewById(com.EvlaTix.Core.R.id.time_picker)).getChildAt(0);
		picker.setHour(hour);
		picker.setMinute(minute);
		dialog.getView().findViewById(com.EvlaTix.Core.R.id.done_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Fragment> T shown(Activity a, Class<T> type)
	{
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : a.getFragmentManager().getFragments())
			if (type.isInstance(f) && f.isAdded())
				return type.cast(f);
		throw new AssertionError(type.getSimpleName() + " is not shown");
	}
}
