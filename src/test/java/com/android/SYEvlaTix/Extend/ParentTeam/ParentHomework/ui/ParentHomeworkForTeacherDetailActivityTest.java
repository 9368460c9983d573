/*
 * Tests of the teacher's view of one homework's results. Through the backend a teacher adds
 * homework, reads back its id and has a VIP parent comment on it for one student. The test then
 * opens the teacher's list, taps the row's arrow, and checks that the detail splits students into
 * two groups by state. It reviews the unrated group through a dialog and opens one student's
 * detail. The static helpers that flatten group texts, find a group by name and drop relative
 * times are also used by the parent-side test.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.LocalBean.HomeWorkGroup;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.MciHomeworkListForTeacher;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.TestAccess;

@RunWith(RobolectricTestRunner.class)
public class ParentHomeworkForTeacherDetailActivityTest
{
	/** The texts of every group and its rows. */
	static List<String> groupTexts(ExpandableListView view)
	{
		// Concatenates, for each group in adapter order, the group's texts followed by its rows'
		// texts.
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < view.getExpandableListAdapter().getGroupCount(); g++)
			out.addAll(groupTexts(view, g));
		return out;
	}

	@Test
	public void teacherSeesTheClassByStateAndReviewsAGroup() throws Exception
	{
		TestAccess.call("13800000002", "Homework/AddHomework", "FClassID", "C0101", "FSubjectID", "K02", "FTitle", "应用题", "FContent", "第3页");
		// The id is taken from entry 0 of the teacher's list, which this test relies on being the
		// homework just added.
		String work = ((MciHomeworkListForTeacher) TestAccess.call("13800000002", "Homework/GetHomeworkListForTeacher").getContent()).getData().get(0).getFHWID();
		TestAccess.setVip("13900000001", true);
		// A parent comment with FHomeworkState 3 for student ST001; the detail later shows it
		// under the 完成 group, away from the unrated students.
		TestAccess.call("13900000001", "Homework/PostComment", "FHomeworkID", work, "FStudentID", "ST001", "FHomeworkState", 3, "FContent", "做完了");

		Activity list = Screens.service("13800000002", true, 1);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.activity_main_homework_teacher_lv)).getRefreshableView();
		Screens.await(() -> ParentHomeworkPublishActivityTest.rowTexts(rows).contains("应用题"));
		// Row 1 of the adapter is built fresh and its right-hand icon tapped; that tap, not a row
		// click, opens the detail.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.homework_teacher_item_right_iv).performClick();

		Activity detail = Screens.next(list);
		final ExpandableListView groups = ((PullToRefreshPinnedHeaderExpandableListView) detail.findViewById(R.id.activity_main_homework_teacher_detail_lv)).getRefreshableView();
		// Group order is not fixed, so the unrated group is looked up by name; 1 - open names the
		// other group, which holds only because there are exactly two.
		Screens.await(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
		int open = group(groups, "未评价");
		assertEquals(List.of("完成", "李小明", "做完了"), withoutTimes(groupTexts(groups, 1 - open)));
		assertEquals(List.of("未评价", "集体点评", "赵小刚", "未评价"), withoutTimes(groupTexts(groups, open)));

		// The group header is built fresh, expanded, and its title tapped to open the review
		// dialog.
		groups.getExpandableListAdapter().getGroupView(open, true, null, groups).findViewById(R.id.tv_comment_title).performClick();
		Dialog review = ShadowDialog.getLatestDialog();
		((EditText) review.findViewById(R.id.et_text)).setText("请今晚补做");
		review.findViewById(R.id.btn_sure).performClick();
		// Polls until some text in the unrated group ends with the review, e.g. "…未评价同学:请今晚补做", so
		// the list must have reloaded.
		Screens.await(() -> groupTexts(groups, group(groups, "未评价")).stream().anyMatch(t -> t.endsWith("未评价同学:请今晚补做")));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(review.isShowing());
		assertTrue(groupTexts(groups, group(groups, "完成")).contains("做完了"));

		// Child 0 of the unrated group, packed then converted to a flat position, as
		// performItemClick needs.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group(groups, "未评价"), 0)), 0);
		Intent student = shadowOf(detail).getNextStartedActivity();
		assertEquals(ParentHomeworkCourseDetailActivity.class.getName(), student.getComponent().getClassName());
		assertEquals("ST003", student.getStringExtra("studentId"));
	}

	/**
	 * Linear search comparing each group's HomeWorkGroup name; returns -1 when no group has that
	 * name.
	 */
	static int group(ExpandableListView view, String name)
	{
		for (int g = 0; g < view.getExpandableListAdapter().getGroupCount(); g++)
			if (((HomeWorkGroup) view.getExpandableListAdapter().getGroup(g)).getName().equals(name))
				return g;
		return -1;
	}

	/** Group name followed by its rows' texts. */
	static List<String> groupTexts(ExpandableListView view, int g)
	{
		ExpandableListAdapter a = view.getExpandableListAdapter();
		// The group view is built expanded and its texts come first, then each child row's texts
		// in order.
		List<String> out = new ArrayList<String>(Screens.texts(a.getGroupView(g, true, null, view)));
		for (int c = 0; c < a.getChildrenCount(g); c++)
			out.addAll(Screens.texts(a.getChildView(g, c, false, null, view)));
		return out;
	}

	static List<String> withoutTimes(List<String> texts)
	{
		List<String> out = new ArrayList<String>(texts);
		// Drops relative times such as "刚刚" or "5分钟前", so the expected lists don't depend on when
		// the test runs.
		out.removeIf(t -> t.matches("刚刚|\\d+分钟前"));
		return out;
	}
}
