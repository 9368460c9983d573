/*
 * Robolectric tests of the parent-team services tab on the main screen, for parent and teacher
 * accounts. opened() taps an entry through Screens.menu, with a flag choosing the icon grid or the
 * plain grid, and returns the class name from the intent that tap started. label() reads the
 * header that names school, child and relation. The tests check which activity each entry opens,
 * the VIP prompt for a parent without VIP, and switching between bound children.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceForTeacherActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui.ParentHomeworkForTeacherActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.ServiceQuery.ui.ServiceQueryActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.TopicMainActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.ui.VipActivity;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestAccess;

@RunWith(RobolectricTestRunner.class)
public class MainParentTeamFragmentTest
{
	/** Taps the services tab's entry; returns the class of the screen it opens. */
	private static String opened(Activity main, boolean icons, int index)
	{
		Screens.menu(main, icons, index);
		// getNextStartedActivity takes the oldest intent not yet read, so each call reads the
		// intent that its own tap started.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private static String label(Activity main)
	{
		return ((TextView) main.findViewById(R.id.ybjy_school_tv)).getText().toString();
	}

	@Test
	public void parentMenuOpensEachServiceAndAsksForVipWhereChecked() throws Exception
	{
		final Activity main = Screens.main("13900000001");
		// The header is filled only after the account's data arrives, so the test waits for it.
		Screens.await(() -> "[晨星实验小学 李小明 妈妈]".equals(label(main)));
		// A parent sees two icon entries and eight grid entries.
		assertEquals(2, ((MenuGridLayout) main.findViewById(R.id.ybjy_iconmenugridlayout)).getChildCount());
		assertEquals(8, ((MenuGridLayout) main.findViewById(R.id.ybjy_menugridlayout)).getChildCount());
		assertEquals(TopicMainActivity.class.getName(), opened(main, false, 0));
		assertEquals(ParentScheduleActivity.class.getName(), opened(main, false, 2));
		assertEquals(ParentSynClassroomActivity.class.getName(), opened(main, false, 3));
		assertEquals(ServiceQueryActivity.class.getName(), opened(main, false, 7));

		// A parent without VIP gets a dialog, and its ensure button leads to VipActivity.
		Screens.menu(main, true, 0); // 考勤: the parent is no VIP
		ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_ensure).performClick();
		assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void parentSwitchesBetweenChildren() throws Exception
	{
		// A phone number used only by this test, so this parent starts with no bound child.
		String phone = "13700000041";
		TestAccess.parent(phone, "赵爸爸");
		Activity unbound = Screens.main(phone);
		// With no child bound, the schedule entry is refused with a toast instead of opening a
		// screen.
		Screens.menu(unbound, false, 2);
		assertEquals("您还未绑定学生，请联系孩子的班主任或者客服人员进行绑定", ShadowToast.getTextOfLatestToast());
		// Two students are bound directly through the backend.
		TestAccess.call(phone, "System/BindStudent", "FStudentID", "ST003", "FRelation", 1);
		TestAccess.call(phone, "System/BindStudent", "FStudentID", "ST004", "FRelation", 1);

		// A new main screen loads the child list with both bindings.
		final Activity main = Screens.main(phone);
		// the selector opens once the child list has arrived
		Screens.await(() -> main.findViewById(R.id.ybjy_select_school_ll).hasOnClickListeners());
		main.findViewById(R.id.ybjy_select_school_ll).performClick();
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv)).getCount());
		// Row 1 is the student whose id ST003 is awaited below.
		Screens.pick(1);
		// The switch is complete once the current student id changes, and only then are the label
		// and class checked.
		Screens.await(() -> "ST003".equals(UserUtil.getInstance().getFSDID()));
		assertEquals("[晨星实验小学 赵小刚 爸爸]", label(main));
		assertEquals("一年级1班", UserUtil.getInstance().getParentIdentityInfo().getFClassName());
	}

	@Test
	public void teacherMenuNeedsNoVip() throws Exception
	{
		Activity main = Screens.main("13800000001");
		// A teacher's icon entries open their screens directly, with no VIP dialog.
		assertEquals(AttendanceForTeacherActivity.class.getName(), opened(main, true, 0));
		assertEquals(ParentHomeworkForTeacherActivity.class.getName(), opened(main, true, 1));
	}
}
