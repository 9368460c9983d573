/*
 * Tests the contact details screen opened from a parent entry in the contact tab, using ContactTab
 * and Screens. The parentDetail helper logs in as the head teacher, expands the class's parent
 * group, and opens a parent's details through the contact dialog. The tests check the fields shown
 * and the intents that calling, chatting and going back produce. They also check that a number
 * opens nothing once no dialer is installed. The leave entry is offered only for a child of the
 * teacher's own class, and it carries the class and student. A final test checks that the
 * information upkeep screen shows its title and closes.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.Attendance.ui.AttendanceAddLeaveActivity;
import com.android.SYEvlaTix.Screens;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailInfoActivityTest
{
	/** 王老师 opens the details of 李小明妈妈 from the contact tab's class group. */
	private static Activity parentDetail() throws Exception
	{
		Activity tab = ContactTab.open("13800000001", "王老师");
		// Tapping the group heading reveals its members, and the member is awaited before it is
		// tapped.
		Screens.tap(ContactTab.page(tab), "一年级1班家长");
		Screens.shows(ContactTab.page(tab), "李小明妈妈");
		Screens.tap(ContactTab.page(tab), "李小明妈妈");
		// The member's dialog offers messaging, calling and details. 详细资料 opens the details
		// screen.
		Screens.tap(Screens.dialog(), "详细资料");
		return Screens.next(tab);
	}

	@Test
	public void theDetailOfAParentShowsTheChildAndCallsOrChats() throws Exception
	{
		Activity detail = parentDetail();

		// The texts come in screen order: name, relation, signature, then the labelled class,
		// student number, mobile and short number.
		assertEquals("[李小明, 妈妈, 陪孩子一起成长, 班级, 一年级1班, 学号, 20240101, 移动电话, 13900000001, 短号, 661001, 移动短号]",
				Screens.texts(detail.getWindow().getDecorView()).toString());
		// Tapping the short number starts a view intent whose data is tel: followed by that
		// number.
		Screens.tap(detail.getWindow().getDecorView(), "661001");
		assertEquals("tel:661001", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.contact_detail_comment).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the contact as a serialized VoipAccountBean under that key.
		assertEquals("李小明妈妈", ((VoipAccountBean) chat.getSerializableExtra("VoipAccountBean")).getVoipFName());
		detail.findViewById(R.id.contact_detail_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void withoutADialerTheNumberOpensNothing() throws Exception
	{
		Activity detail = parentDetail();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(ContactTab.DIALER);
		// With the dialer removed and activity checks on, any start that no installed activity
		// resolves throws, as it would on a device without a dialer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		Screens.tap(detail.getWindow().getDecorView(), "661001");
		// The screen survives that failure: nothing was started, and it stays open.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(!detail.isFinishing());
	}

	@Test
	public void theHeadTeacherMayAskLeaveOnlyForAChildOfTheOwnClass() throws Exception
	{
		Activity tab = ContactTab.open("13800000001", "王老师");
		View root = ContactTab.page(tab);
		Screens.tap(root, "一年级2班家长");
		Screens.shows(root, "张小红爸爸");
		Screens.tap(root, "张小红爸爸");
		// For a parent of the other class, the dialog has no 请假 entry.
		assertEquals("[张小红爸爸, 发消息, 打电话, 详细资料]", Screens.texts(Screens.dialog()).toString());
		Screens.dialog().findViewById(R.id.ll_telphone).performClick();
		// The started dialer intent is read off, so the next read sees only what the leave entry
		// starts.
		shadowOf(tab).getNextStartedActivity();

		Screens.tap(root, "一年级1班家长");
		Screens.shows(root, "李小明妈妈");
		Screens.tap(root, "李小明妈妈");
		Screens.tap(Screens.dialog(), "请假");
		// The leave form is started with the class, the student's id and the student's name
		// preset.
		Intent leave = shadowOf(tab).getNextStartedActivity();
		assertEquals(AttendanceAddLeaveActivity.class.getName(), leave.getComponent().getClassName());
		assertEquals("C0101", leave.getStringExtra("classId"));
		assertEquals("ST001", leave.getStringExtra("studentId"));
		assertEquals("李小明", leave.getStringExtra("studentName"));
	}

	@Test
	public void theInformationUpkeepScreenOpensWithItsTitleAndGoesBack() throws Exception
	{
		Screens.login("13900000001", "123456");
		// After a login, the screen is built directly by Robolectric instead of being reached
		// through the app.
		Activity upkeep = Robolectric.buildActivity(ContactDetailInfoManagementActivity.class).setup().get();
		assertTrue(Screens.texts(upkeep.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("信息维护", "保存")));
		// The title bar's left button closes the screen.
		upkeep.findViewById(R.id.leftBtn).performClick();
		assertTrue(upkeep.isFinishing());
	}
}
