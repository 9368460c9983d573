/*
 * Robolectric tests of the weekly timetable opened from services entry 2, once for a parent and
 * once for a teacher. timetable() waits until 星期一 is shown and neither 星期七 nor 星期天 appears, then
 * returns every visible text. The tests count lesson cells in that list.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.SYEvlaTix.Screens;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentScheduleActivityTest
{
	private static List<String> timetable(String phone) throws Exception
	{
		Activity schedule = Screens.service(phone, false, 2);
		final View root = schedule.getWindow().getDecorView();
		// Waiting only for 星期一 could return before the day headers are complete, so the absence of
		// both other labels is part of the condition.
		Screens.await(() -> Screens.texts(root).contains("星期一") && !Screens.texts(root).contains("星期七")
				&& !Screens.texts(root).contains("星期天"));
		return Screens.texts(root);
	}

	@Test
	public void parentSeesTheClassTimetableOnWeekdays() throws Exception
	{
		List<String> texts = timetable("13900000001");
		assertTrue(texts.contains("一年级1班 课程表"));
		assertTrue(texts.contains("星期五"));
		assertFalse(texts.contains("星期六"));
		// Counts are per visible cell; a parent's cells hold the subject name alone.
		assertEquals(3, Collections.frequency(texts, "语文"));
		assertEquals(2, Collections.frequency(texts, "数学"));
		assertEquals(1, Collections.frequency(texts, "英语"));
	}

	@Test
	public void teacherSeesOwnLessonsWithTheirClasses() throws Exception
	{
		List<String> texts = timetable("13800000001");
		// A teacher's cells join subject and class with a newline, and only lessons taught by this
		// teacher appear.
		assertEquals(3, Collections.frequency(texts, "语文\n一年级1班"));
		assertEquals(1, Collections.frequency(texts, "语文\n一年级2班"));
		assertEquals(1, Collections.frequency(texts, "英语\n一年级1班"));
		assertFalse(texts.contains("数学\n一年级1班"));
	}
}
