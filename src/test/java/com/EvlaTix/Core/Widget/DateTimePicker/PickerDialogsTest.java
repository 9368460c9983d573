/*
 * Robolectric test that chains a date dialog into a time dialog: the date listener records the
 * date and shows the time dialog, whose listener appends the time. Each step sets a picker,
 * presses its done button and idles the main looper so the fragment work runs. It then checks the
 * accumulated text and that the dialog is gone.
 */
package com.EvlaTix.Core.Widget.DateTimePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.EvlaTix.Core.R;
import com.EvlaTix.Core.Widget.DateTimePicker.Date.DatePickerDialog;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.RadialPickerLayout;
import com.EvlaTix.Core.Widget.DateTimePicker.Time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date and time the user picks reach the caller's listener (month counted from 0). */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest
{
	/**
	 * Shared by both listeners, so the final text also shows the order in which they fired.
	 */
	private final StringBuilder picked = new StringBuilder();

	@Test
	public void pickedDateThenTimeAreHandedOnAsTheLeaveScreenChainsThem()
	{
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final TimePickerDialog time = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener()
		{
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute)
			{
				picked.append(' ').append(hourOfDay).append(':').append(minute);
			}
		}, 8, 30, true);
		// The initial date is 2026, month 0, day 5; month numbers are handed through unchanged, so
		// the later updateDate(2026, 2, 15) is recorded as "2026-2-15".
		DatePickerDialog date = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
			{
				picked.append(year).append('-').append(monthOfYear).append('-').append(dayOfMonth);
				// Showing the time dialog from inside the date callback is what makes it exist for
				// the second half of the test.
				time.show(activity.getFragmentManager(), "");
			}
		}, 2026, 0, 5);
		date.show(activity.getFragmentManager(), "");
		// Idling the main looper lets the fragment transaction finish, so getDialog returns the
		// shown dialog.
		shadowOf(Looper.getMainLooper()).idle();
		((DatePicker) date.getDialog().findViewById(R.id.animator)).updateDate(2026, 2, 15);
		date.getDialog().findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-2-15", picked.toString());
		assertNull(date.getDialog());

		// The clock is the first child of the time_picker container; the dialog was created at
		// 8:30 in 24-hour form.
		TimePicker clock = (TimePicker) ((ViewGroup) time.getDialog().findViewById(R.id.time_picker)).getChildAt(0);
		clock.setHour(17);
		clock.setMinute(45);
		time.getDialog().findViewById(R.id.done_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-2-15 17:45", picked.toString());
		assertNull(time.getDialog());
	}
}
