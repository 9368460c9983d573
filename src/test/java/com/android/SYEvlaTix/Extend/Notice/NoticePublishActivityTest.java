/*
 * Robolectric tests cover publishing a notice. The publish screen is opened from the title bar of
 * the notice list. The receiver dialog is walked down from grades to a class to students, or from
 * teacher groups to one teacher. The input checks are tried, and the tests confirm who receives
 * the result. The choices field holds the list view of the latest receiver dialog, so openChoices
 * must run before choose; choose clicks a row and waits for the dialog to reload its list.
 * Delivery is checked from the receiving side, through another user's dynamic tab or a direct
 * server call via TestAccess.
 */
package com.android.SYEvlaTix.Extend.Notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Extend.Notice.Adapter.NoticeListAdapter;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.DictionaryViewModel;
import com.android.SYEvlaTix.Extend.Notice.ui.NoticePublishActivity;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNotice;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Screens;

import backend.TestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticePublishActivityTest
{
	/**
	 * The list view of the open receiver dialog; openChoices sets it, and choose and the tests
	 * read it.
	 */
	private ListView choices;

	/** Clicks a row of the receiver dialog and waits until its list starts with the given row. */
	private void choose(int position, final String firstRow) throws Exception
	{
		// A negative position skips the click; openChoices uses it to wait only for the first
		// load.
		if (position >= 0)
			shadowOf(choices).performItemClick(position);
		// The name in row 0 shows which level is listed; after picking the first grade it reads
		// 全部一年级学生.
		Screens.await(() -> choices.getCount() > 0 && firstRow.equals(((DictionaryViewModel) choices.getItemAtPosition(0)).getName()));
	}

	private void openChoices(Activity publish, int radio, String firstRow) throws Exception
	{
		publish.findViewById(radio).performClick();
		// Clicking the radio button opens the receiver dialog, and its list is taken from the
		// latest dialog.
		Screens.await(() -> ShadowDialog.getLatestDialog() != null);
		choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		choose(-1, firstRow);
	}

	private static void write(Activity publish, String title, String content)
	{
		((EditText) publish.findViewById(R.id.notice_send_title)).setText(title);
		((EditText) publish.findViewById(R.id.notice_send_Content)).setText(content);
		// The send button runs the input checks and then sends; the tests read the outcome from
		// the toast or from the screen finishing.
		publish.findViewById(R.id.notice_Send_Btn).performClick();
	}

	@Test
	public void teacherSendsANoticeToAClassFromTheNoticeList() throws Exception
	{
		// the notice list's title bar's right button opens the publish screen
		final Activity list = Notices.list("13800000001");
		final Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		assertTrue(publish instanceof NoticePublishActivity);

		openChoices(publish, R.id.notice_publish_Student_RB, "全部年级学生");
		// Row 1 drills down at each level: grades, then the first grade, then its class 1. At
		// student level row 1 is 李小明, and row 0 picks the whole class and fills the select field.
		choose(1, "全部一年级学生");
		choose(1, "一年级1班全部学生");
		assertEquals("李小明", ((DictionaryViewModel) choices.getItemAtPosition(1)).getName());
		shadowOf(choices).performItemClick(0);
		assertEquals("一年级1班全部学生", ((EditText) publish.findViewById(R.id.notice_send_select)).getText().toString());

		final String title = "家长会";
		write(publish, title, "周五下午三点开家长会");
		// The publish screen finishes once the server has accepted the notice.
		Screens.await(publish::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// the list reloads on the publish screen's broadcast, the new notice on top
		final NoticeListAdapter rows = (NoticeListAdapter) Notices.adapter((PullToRefreshListView) list.findViewById(R.id.activity_main_noticelist_lv));
		Screens.await(() -> rows.getCount() > 0 && title.equals(rows.getList().get(0).getFTitle()));
		assertEquals(1, rows.getList().get(0).getFSendState());
	}

	@Test
	public void studentsPickedBeforeSwitchingToTeachersAndBackAreDropped() throws Exception
	{
		Activity list = Notices.list("13800000001");
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		openChoices(publish, R.id.notice_publish_Student_RB, "全部年级学生");
		choose(1, "全部一年级学生");
		choose(1, "一年级1班全部学生");
		// 李小明 is picked and confirmed. Switching to teachers and closing that dialog without a
		// choice must drop him.
		shadowOf(choices).performItemClick(1); // 李小明
		ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_next).performClick();
		openChoices(publish, R.id.notice_publish_Teacher_RB, "全校老师");
		ShadowDialog.getLatestDialog().dismiss();
		openChoices(publish, R.id.notice_publish_Student_RB, "全部年级学生");
		choose(1, "全部一年级学生");
		choose(2, "一年级2班全部学生");
		shadowOf(choices).performItemClick(1); // 张小红
		ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_next).performClick();
		// The select field names only 张小红, so the earlier pick of 李小明 is gone.
		assertEquals("张小红", ((EditText) publish.findViewById(R.id.notice_send_select)).getText().toString());
		write(publish, "补课", "周六上午补课");
		Screens.await(publish::isFinishing);

		// Asked directly as 13900000001 for child ST001, the server's grid must not list 补课: the
		// dropped student received nothing.
		for (MciDynamicNoticeItem item : ((MciDynamicNotice) TestAccess.call("13900000001", "System/GetDynamicGrid", "fsdid", "ST001").getContent()).getData())
			assertFalse("补课".equals(item.getFTitle()));
	}

	@Test
	public void administratorChoosesTheSchoolAndSendsItsClassANotice() throws Exception
	{
		// the services tab shows the administrator's first school; the choice lists both and the app keeps the one picked
		final Activity main = Screens.main("13700000001");
		final TextView school = (TextView) main.findViewById(R.id.ybjy_school_tv);
		// The school label fills asynchronously and starts with the administrator's first school.
		Screens.await(() -> "[晨星实验小学]".equals(school.getText().toString()));
		main.findViewById(R.id.ybjy_select_school_ll).performClick();
		// The choice lists both schools. Picking index 1 changes the label and the school id
		// UserUtil holds.
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv)).getCount());
		Screens.pick(1);
		assertEquals("[晨星第二小学]", school.getText().toString());
		assertEquals("S002", UserUtil.getInstance().getSchoolID());
		main.findViewById(R.id.ybjy_select_school_ll).performClick();
		// Picking index 0 again restores S001, so the rest of the test publishes for the first
		// school.
		Screens.pick(0);
		assertEquals("S001", UserUtil.getInstance().getSchoolID());

		// the user tab's 发送通知 row, the notice list, the publish screen: the chosen school's grades and classes
		Screens.tab(main, 3);
		// Screens.follow clicks the view and returns the activity it started.
		Activity list = Screens.follow(main, main.findViewById(R.id.fragment_user_send_notice_rl));
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		openChoices(publish, R.id.notice_publish_Student_RB, "全部年级学生");
		choose(1, "全部一年级学生");
		choose(1, "一年级1班全部学生");
		shadowOf(choices).performItemClick(0);
		String title = "校园开放日";
		write(publish, title, "下周六上午九点校园开放日");
		Screens.await(publish::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// 李小明's mother finds it in her dynamic tab
		DynamicFragment tab = Notices.dynamic(Screens.main("13900000001"), 0);
		Screens.shows(tab.getView(), title);
		// Row 0 of the parent's tab carries the notice, sent by the administrator rather than a
		// teacher.
		MciDynamicNoticeItem row = ((DynamicNoticeAdapter) Notices.adapter((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list))).getItem(0);
		assertEquals("晨星实验小学", row.getFOrgName());
		assertEquals("孙管理员", row.getFUName());
	}

	@Test
	public void refusesANoticeWithoutTitleTargetOrText() throws Exception
	{
		Activity list = Notices.list("13800000001");
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		// Checks run in order: an empty title is refused first, then a title with no receiver.
		write(publish, "", "内容");
		assertEquals("请先填写标题", ShadowToast.getTextOfLatestToast());
		write(publish, "标题", "内容");
		assertEquals("请选择学生或者老师", ShadowToast.getTextOfLatestToast());

		openChoices(publish, R.id.notice_publish_Teacher_RB, "全校老师");
		shadowOf(choices).performItemClick(0);
		assertEquals("全校老师", ((EditText) publish.findViewById(R.id.notice_send_select)).getText().toString());
		// Content of spaces counts as empty. The 281-character text is built from 281 NUL chars
		// replaced by 字, one over the limit.
		write(publish, "标题", "  ");
		assertEquals("请填写通知内容", ShadowToast.getTextOfLatestToast());
		write(publish, "标题", new String(new char[281]).replace('\0', '字'));
		assertEquals("字数不能超过280个字", ShadowToast.getTextOfLatestToast());
		// Letting pending work run shows that no send started: the screen stays open.
		Screens.await(() -> true);
		assertFalse(publish.isFinishing());
	}

	@Test
	public void noticeToAPickedTeacherReachesThatTeacher() throws Exception
	{
		Activity list = Notices.list("13800000001");
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		openChoices(publish, R.id.notice_publish_Teacher_RB, "全校老师");
		// Row 2 of the teacher level opens 全部数学组, where row 1 is 陈老师; the next button confirms the
		// pick and closes the dialog.
		choose(2, "全部数学组");
		shadowOf(choices).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.mycustomdialog_next).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("陈老师", ((EditText) publish.findViewById(R.id.notice_send_select)).getText().toString());
		final String title = "教研活动";
		write(publish, title, "周三下午数学组教研");
		Screens.await(publish::isFinishing);

		// 陈老师 finds it on top of the dynamic tab, in the school's row
		DynamicFragment tab = Notices.dynamic(Screens.main("13800000002"), 0);
		Screens.shows(tab.getView(), title);
		// 陈老师's tab shows the notice on top, in the school's row, with 王老师 as the sender.
		MciDynamicNoticeItem row = ((DynamicNoticeAdapter) Notices.adapter((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list))).getItem(0);
		assertEquals(title, row.getFTitle());
		assertEquals("晨星实验小学", row.getFOrgName());
		assertEquals("王老师", row.getFUName());
	}

	@Test
	public void backAsksBeforeTheWrittenNoticeIsLeft() throws Exception
	{
		Activity list = Notices.list("13800000001");
		Activity publish = Screens.follow(list, list.findViewById(R.id.rightBtn));
		((EditText) publish.findViewById(R.id.notice_send_title)).setText("运动会");
		// With a title typed in, back does not leave the screen: a confirmation dialog shows and
		// the screen stays open.
		Screens.backKey(publish);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppBaseDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(publish.isFinishing());
	}
}
