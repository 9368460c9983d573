package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.TimePickerDialog;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the attendance tests share: the menu's Intent, waiting for a screen's texts, the pickers. */
final class Flow
{
	private Flow()
	{
	}

	/** The Intent MainParentTeamFragment's attendance entry sends: startKLActivity(cls, new Intent()). */
	static Intent entry(Class<? extends Activity> screen)
	{
		return new Intent().setClass(RuntimeEnvironment.getApplication(), screen);
	}

	/** The texts shown in the view after the server answered and a frame was laid out. */
	static List<String> texts(View root)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return Screens.texts(root);
	}

	/** Waits until the view shows the text; returns all its texts. */
	static List<String> until(final View root, final String text) throws Exception
	{
		Screens.await(() -> texts(root).contains(text));
		return texts(root);
	}

	static List<String> until(Activity a, String text) throws Exception
	{
		return until(a.getWindow().getDecorView(), text);
	}

	/** The shown view under root whose text is the given one. */
	static View withText(View root, String text)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return find(root, text);
	}

	private static View find(View root, String text)
	{
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Taps the list row that holds the view, as a finger on it does. */
	static void clickRow(View v)
	{
		View row = v;
		while (!(row.getParent() instanceof android.widget.AdapterView))
			row = (View) row.getParent();
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The window shown last (a popup or dialog above the activity). */
	static View topWindow()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
	}

	static void clickTitleRight(Activity a)
	{
		a.findViewById(R.id.rightBtn).performClick();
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
