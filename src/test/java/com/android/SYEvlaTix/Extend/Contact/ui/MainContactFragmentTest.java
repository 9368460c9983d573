/*
 * Robolectric tests open the contact tab of the main screen as a teacher or a parent phone number.
 * Each one checks two things once the download has ended: the rows stored through
 * ContactSQLManager and the grouped list texts read through Screens. Per-user last-download times
 * kept in shared preferences decide whether coming back to the tab downloads again. One test
 * backdates such a time. Another points the server.root system property elsewhere and restores it
 * in finally, so later tests reach the server again.
 */
package com.android.SYEvlaTix.Extend.Contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.SharedPreferencesUtil;
import com.android.SYEvlaTix.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.ParentViewModel;
import com.android.SYEvlaTix.Extend.Contact.WebEntity.TeacherViewModel;
import com.android.SYEvlaTix.Extend.Main.ui.AppMainActivity;
import com.android.SYEvlaTix.Screens;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChattingActivity;
import com.android.SYEvlaTix.ThirdPart.IMChat.VoipAccountBean;
import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshPinnedHeaderExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainContactFragmentTest
{
	@Test
	public void teacherDownloadsSchoolTeachersAndClassParentsIntoTheLocalDatabase() throws Exception
	{
		Activity main = ContactTab.open("13800000001", "王老师");
		// The second argument is a class id in the parent test below. Here it is empty, and both
		// teachers of school S001 come back.
		List<TeacherViewModel> teachers = ContactSQLManager.getTeacherInfo("S001", "");
		assertEquals(2, teachers.size());
		// The order of the two stored teachers is not asserted, so the row is picked by name
		// rather than by index.
		TeacherViewModel chen = teachers.get(0).getFName().equals("陈老师") ? teachers.get(0) : teachers.get(1);
		// The download stores full pinyin and initials for each name; 陈老师 gives chenlaoshi and
		// CLS.
		assertEquals("chenlaoshi", chen.getPinYin());
		assertEquals("CLS", chen.getFirstPY());
		ParentViewModel li = ContactSQLManager.getParentInfo("C0101").get(0);
		assertEquals("李小明", li.getFStudentName());
		assertEquals("LXM", li.getFirstPY());
		// Class C0102 holds one parent as well, so the parents of both of this teacher's classes
		// were stored.
		assertEquals(1, ContactSQLManager.getParentInfo("C0102").size());
		// A non-empty time under this per-user key shows that the parent list download finished
		// and recorded when it did.
		assertFalse(SharedPreferencesUtil.getStringValueByKey("T001FParentListLastGetTime", "").isEmpty());
		// grouped: teachers sorted by pinyin, then one parent group per class of the teacher
		String shown = Screens.texts(ContactTab.page(main)).toString();
		// The joined texts read as group title, count, filter label, then the rows; the parent
		// group of class 1 directly follows the teacher group.
		assertTrue(shown, shown.contains("老师, 2, [全部], 陈老师, 王老师, 一年级1班家长, 1"));
		assertTrue(shown, shown.contains("一年级2班家长, 1"));

		// coming back to the tab more than 5 minutes after the last download downloads again
		String key = "T001FTeacherListLastGetTime";
		// The backdated time is older than the five-minute limit. Switching to tab 2 and back
		// makes the tab check it, and the wait ends only once a new download has overwritten the
		// 2020 value.
		SharedPreferencesUtil.setStringValueByKey(key, "2020-01-01 08:00:00");
		Screens.tab(main, 2);
		Screens.tab(main, 1);
		Screens.await(() -> !SharedPreferencesUtil.getStringValueByKey(key, "").startsWith("2020"));
	}

	@Test
	public void parentSeesTheTeachersAndParentsOfTheChildsClassOnly() throws Exception
	{
		Activity main = ContactTab.open("13900000001", "王老师");
		View root = ContactTab.page(main);
		// For a parent the page is titled after the child's class rather than listing every class.
		assertTrue(Screens.texts(root).contains("一年级1班通讯录"));
		// Only the child's class is stored: its two teachers, and no parents of the other class.
		assertEquals(2, ContactSQLManager.getTeacherInfo("S001", "C0101").size());
		assertEquals(0, ContactSQLManager.getParentInfo("C0102").size());
		Screens.tap(root, "学生家长");
		Screens.shows(root, "李小明妈妈");
		// The parent row found here is the logged-in user herself, so starting a chat from it is
		// refused with a toast.
		Screens.tap(root, "李小明妈妈");
		Screens.tap(Screens.dialog(), "发消息");
		assertEquals("您不能跟自己聊天!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsCallAndChatAndTheClassFilterNarrowsTheParents() throws Exception
	{
		Activity main = ContactTab.open("13800000001", "陈老师");
		View root = ContactTab.page(main);
		// The name's parent view is the row, holding the chat and phone icons. 陈老师 is the other
		// teacher, with VoIP account T002 and phone 13800000002.
		View row = (View) Screens.find(root, "陈老师").getParent();
		row.findViewById(R.id.contact_teacher_list_item_chat_iv).performClick();
		// Robolectric records started activities instead of launching them. Each
		// getNextStartedActivity call takes one off the queue, so clicks and reads must alternate
		// in this order.
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("T002", ((VoipAccountBean) chat.getSerializableExtra("VoipAccountBean")).getVoipAccount());
		row.findViewById(R.id.contact_teacher_list_item_telphone_iv).performClick();
		assertEquals("tel:13800000002", shadowOf(main).getNextStartedActivity().getDataString());

		// The parent row only appears after the group title has been tapped.
		Screens.tap(root, "一年级1班家长");
		Screens.shows(root, "李小明妈妈");
		Screens.tap(root, "李小明妈妈");
		// The dialog of a parent row offers a call, which dials that parent's stored number.
		Screens.tap(Screens.dialog(), "打电话");
		assertEquals("tel:13900000001", shadowOf(main).getNextStartedActivity().getDataString());

		// the group's [全部] opens the all/VIP/normal menu; nobody is VIP
		View group = (View) Screens.find(root, "一年级1班家长").getParent();
		// Filtering the group on VIP hides its only parent because nobody is VIP, and the label
		// turns into [VIP]; choosing 普通 brings the parent back.
		group.findViewById(R.id.tv_group_type).performClick();
		Screens.tap(Screens.popup(), "VIP");
		Screens.await(() -> !Screens.texts(root).contains("李小明妈妈"));
		assertTrue(Screens.texts(root).contains("[VIP]"));
		group.findViewById(R.id.tv_group_type).performClick();
		Screens.tap(Screens.popup(), "普通");
		Screens.shows(root, "李小明妈妈");
	}

	@Test
	public void afterANetworkErrorPullToRefreshDownloadsAgain() throws Exception
	{
		// With server.root pointing at an unreachable local port, every download fails; the old
		// value is put back in finally.
		Activity main = Screens.main("13800000001");
		String root = System.getProperty("server.root");
		System.setProperty("server.root", "http://127.0.0.1:1");
		try
		{
			ContactTab.show(main);
			Screens.shows(ContactTab.page(main), "通讯录");
			// The failure shows up as a toast, and no teacher is stored.
			Screens.await(() -> ShadowToast.shownToastCount() > 0);
		} finally
		{
			System.setProperty("server.root", root);
		}
		assertEquals(0, ContactSQLManager.getTeacherInfo("S001", "").size());
		PullToRefreshPinnedHeaderExpandableListView list = (PullToRefreshPinnedHeaderExpandableListView) main.findViewById(R.id.fragment_main_contact_lv);
		// setRefreshing starts the same reload as a pull. The indicator must be cleared once the
		// groups are shown.
		list.setRefreshing();
		Screens.shows(ContactTab.page(main), "一年级2班家长");
		assertFalse(list.isRefreshing());
		assertEquals(2, ContactSQLManager.getTeacherInfo("S001", "").size());
	}

	@Test
	public void leavingTheMainScreenWhileTheContactsDownloadEndsQuietly() throws Exception
	{
		Screens.login("13800000001", "123456");
		// The activity is built by hand rather than through Screens.main, so the test can pause,
		// stop and destroy it while the download runs.
		ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class, Screens.started(AppMainActivity.class)).setup();
		ContactTab.show(main.get());
		main.pause().stop().destroy();
		// The download still finishes and records its time after the activity is gone. Idling the
		// main looper then runs any pending callbacks, and the test passes if none of them throws.
		Screens.await(() -> !SharedPreferencesUtil.getStringValueByKey("T001FParentListLastGetTime", "").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
