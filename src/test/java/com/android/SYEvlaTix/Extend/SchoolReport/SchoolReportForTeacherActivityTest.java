/*
 * Robolectric tests of the teacher's report screen, opened from services entry 1. open() sets the
 * screen field that every other helper reads, so it must run first in each test. Choices go
 * through a selection dialog: pick() waits until its list shows the expected number of rows and
 * then taps one, and press() taps a dialog button. awaitShown() waits for a run of texts in the
 * screen's visible order.
 */
package com.android.SYEvlaTix.Extend.SchoolReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ReportsActions;

/** The teacher's report, opened from the main screen's services tab. */
@RunWith(RobolectricTestRunner.class)
public class SchoolReportForTeacherActivityTest
{
	private Activity screen;

	private void open(String phone) throws Exception
	{
		screen = Screens.service(phone, false, 1);
	}

	private void tap(int row)
	{
		screen.findViewById(row).performClick();
	}

	/** Waits until the selection dialog lists `rows` rows (after the server's answer), then taps row `row`. */
	private void pick(final int rows, int row) throws Exception
	{
		final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.schoolreport_selectdialog_lv);
		// Waiting for the exact row count makes sure the list holds the server's answer for this
		// step and not the rows from the previous step.
		Screens.await(() -> list.getVisibility() == View.VISIBLE && list.getCount() == rows);
		// Clicked with a null view; the position also serves as the id.
		list.performItemClick(null, row, row);
	}

	private void press(int button)
	{
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private String shown()
	{
		return Screens.texts(screen.getWindow().getDecorView()).toString();
	}

	private void awaitShown(final String text) throws Exception
	{
		Screens.await(() -> shown().contains(text));
	}

	@Test
	public void aClassAndExamGiveEachStudentsTotalRankAndScoresThatFollowAChangedScore() throws Exception
	{
		open("13800000001");
		tap(R.id.activity_main_schoolreport_teacher_class_rl);
		// The same dialog asks for the class first and then the exam.
		pick(2, 0); // 一年级1班
		pick(2, 0); // 期末考试, the newest exam
		press(R.id.schoolreport_selectdialog_next);
		awaitShown("李小明, 总分266.0  排名:1, 语文, 85, 数学, 93, 英语, 88, 赵小刚, 总分256.0  排名:2, 语文, 90, 数学, 82");

		ReportsActions reports = ReportsActions.of(Screens.server());
		// Raising the second student's score from 82 to 95 gives 256 - 82 + 95 = 269, which passes
		// 266, so the ranks swap.
		reports.setScore("EX02", "ST003", "K02", 95);
		tap(R.id.activity_main_schoolreport_teacher_exam_rl);
		// Choosing the exam again and pressing next reloads the report from the server.
		press(R.id.schoolreport_selectdialog_next);
		awaitShown("赵小刚, 总分269.0  排名:1, 语文, 90, 数学, 95, 英语, 84, 李小明, 总分266.0  排名:2");
	}

	@Test
	public void aChosenSubjectGivesTheClassAverageAndEachStudentsScoreInIt() throws Exception
	{
		open("13800000001");
		tap(R.id.activity_main_schoolreport_teacher_class_rl);
		pick(2, 0);
		pick(2, 0);
		// The previous button moves the dialog to its subject step.
		press(R.id.schoolreport_selectdialog_previous); // 选择科目
		pick(4, 2); // 数学, after 全部科目, 语文
		press(R.id.schoolreport_selectdialog_next);
		// The average is (93 + 82) / 2 = 87.5.
		awaitShown("数学, 下拉刷新, 平均分：87.5, 李小明, 93, 赵小刚, 82");
		// The single-subject view lists scores with no rank.
		assertFalse(shown().contains("排名"));
	}

	@Test
	public void theSubjectRowOpensTheSubjectListAndAClassWithFewerExamsCanBeChosen() throws Exception
	{
		open("13800000002"); // 陈老师: 一年级1班 (two exams) and 二年级1班 (one)
		tap(R.id.activity_main_schoolreport_teacher_class_rl);
		pick(2, 0);
		pick(2, 1); // 期中考试
		press(R.id.schoolreport_selectdialog_next);
		awaitShown("赵小刚, 总分269.0  排名:1");

		tap(R.id.activity_main_schoolreport_teacher_subject_rl);
		// The dialog is kept so the test can check that it stays open after the pick.
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick(4, 0);
		// Picking a subject leaves the dialog open; only the next button closes it.
		assertTrue(dialog.isShowing());
		press(R.id.schoolreport_selectdialog_next);

		tap(R.id.activity_main_schoolreport_teacher_class_rl);
		pick(2, 1); // 二年级1班
		// The second class has a single exam, so its list has one row.
		pick(1, 0);
		// Choosing that row sets the exam label to the class's only exam.
		assertEquals("二年级期末考试", ((TextView) screen.findViewById(R.id.activity_main_schoolreport_teacher_exam_tv)).getText().toString());
		press(R.id.schoolreport_selectdialog_next);
		awaitShown("刘小芳, 总分287.0  排名:1");
	}
}
