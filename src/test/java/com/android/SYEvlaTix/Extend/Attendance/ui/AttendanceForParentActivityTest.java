package com.android.SYEvlaTix.Extend.Attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceForParentActivityTest
{
	@Test
	public void parentSeesTheChildsDaysAndOpensFamilyNumbersFromTheMenu() throws Exception
	{
		Screens.login("13900000001", "123456");
		Activity a = Screens.open(Flow.entry(AttendanceForParentActivity.class));
		List<String> texts = Flow.until(a, LocalDate.now().minusDays(1).toString());
		assertTrue(texts.toString(), texts.contains("李小明考勤记录"));
		assertTrue(texts.toString(), texts.containsAll(List.of("入校", "07:40", "离校", "16:30", LocalDate.now().minusDays(2).toString())));

		// 李小明 has a phone card: the title bar's right button opens the menu of the child screens
		Flow.clickTitleRight(a);
		Flow.clickRow(Flow.withText(Flow.topWindow(), "亲情号码"));
		assertEquals(AttendanceFamilyNumberActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Flow.clickTitleRight(a);
		Flow.clickRow(Flow.withText(Flow.topWindow(), "孩子在哪"));
		assertEquals(AttendanceFindChildActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAPhoneCardTheMenuIsHidden() throws Exception
	{
		Screens.login("13900000002", "123456");
		Activity a = Screens.open(Flow.entry(AttendanceForParentActivity.class));
		Flow.until(a, "入校");
		Screens.await(() -> a.findViewById(R.id.rightBtn).getVisibility() == View.GONE);
	}
}
