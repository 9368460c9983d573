/*
 * Robolectric tests follow a notice from sending to the dynamic tab. They check that it reaches
 * the right parents, that the unread counts of the tab's rows match the stored notices, that it
 * can be read and swipe-deleted, and that a failed notice whose resend fails stays put. Notices
 * are sent through Notices.send, and the tab is opened per phone number; syncedTab waits for its
 * progress bar to disappear before any row is read. stored reads NoticeSQLManager directly, so the
 * assertions compare what the screen shows with what the local database holds.
 */
package com.android.SYEvlaTix.Extend.Dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.WrapperListAdapter;
import android.widget.ProgressBar;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.Adapter.DynamicNoticeListAdapter;
import com.android.SYEvlaTix.Extend.Dynamic.DataBase.NoticeSQLManager;
import com.android.SYEvlaTix.Extend.Dynamic.WebEntity.MciDynamicNoticeItem;
import com.android.SYEvlaTix.Extend.Dynamic.ui.DynamicFragment;
import com.android.SYEvlaTix.Extend.Notice.Adapter.NoticeListAdapter;
import com.android.SYEvlaTix.Extend.Notice.Notices;
import com.android.SYEvlaTix.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeTest
{
	/** Titles of the stored notices of the school group (type 6) for the given child. */
	private static List<String> stored(String fsdid)
	{
		// Queries school S001, the given child id and type "6", keeping the titles in the order
		// the query returns them; the list is empty when nothing is stored for that child.
		List<String> titles = new ArrayList<String>();
		for (MciDynamicNoticeItem item : NoticeSQLManager.queryListByOrgId("S001", fsdid, "6"))
			titles.add(item.getFTitle());
		return titles;
	}

	/** Logs in, opens the dynamic tab and waits until its first sync with the server has ended. */
	private static DynamicFragment syncedTab(String phone) throws Exception
	{
		final DynamicFragment tab = Notices.dynamic(Screens.main(phone), 0);
		// The progress bar turning GONE marks the end of the sync; rows read earlier could still
		// show the previous state.
		Screens.await(() -> ((ProgressBar) tab.findViewById(R.id.fragment_mainTab_item_progressBar)).getVisibility() == View.GONE);
		return tab;
	}

	private static DynamicNoticeAdapter rows(DynamicFragment tab)
	{
		return (DynamicNoticeAdapter) Notices.adapter((PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list));
	}

	/** The position of the tab's row of the school's notices (type 6, school S001). */
	private static int schoolRow(DynamicNoticeAdapter rows)
	{
		// Returns the first row of type 6 for S001. Failing with AssertionError instead of
		// returning -1 keeps getItem from being called with a bad index.
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i).getFType() == 6 && "S001".equals(rows.getItem(i).getFOrgID()))
				return i;
		throw new AssertionError("no notice row");
	}

	@Test
	public void classNoticeReachesTheDynamicTabOfThatClassParentsOnly() throws Exception
	{
		String title = "运动会";
		// Status 200 means the server accepted the notice for class C0101.
		assertEquals(200, Notices.send(title, 0, 2, "C0101").getStatusCode());

		DynamicNoticeAdapter rows = rows(syncedTab("13900000001"));
		MciDynamicNoticeItem row = rows.getItem(schoolRow(rows));
		assertEquals("晨星实验小学", row.getFOrgName());
		assertEquals(title, row.getFTitle());
		assertTrue(stored("ST001").contains(title));
		// The school row's unread count equals the number of stored school notices for this child,
		// so every one of them is unread right after the sync.
		assertEquals(stored("ST001").size(), row.getUnRead());
		// The unread counts summed over all rows must equal the database total, so the tab shows
		// exactly the unread notices that are stored.
		int unread = 0;
		for (int i = 0; i < rows.getCount(); i++)
			unread += rows.getItem(i).getUnRead();
		assertEquals(unread, NoticeSQLManager.getUnReadCount());

		// Syncing as the parent of child ST002 must not store the C0101 notice.
		syncedTab("13900000002");
		assertFalse(stored("ST002").contains(title));
	}

	@Test
	public void parentReadsANoticeFromTheDynamicListAndSwipesItAway() throws Exception
	{
		final String title = "春游";
		Notices.send(title, 0, 0, "S001");
		DynamicFragment tab = syncedTab("13900000001");
		DynamicNoticeAdapter groups = rows(tab);
		// a tap on the tab's row opens the group's notices
		groups.getView(schoolRow(groups), null, null).performClick();
		// getView with null arguments builds a fresh row; its click starts the group's notice
		// list, which Screens.next picks up.
		final Activity list = Screens.next(tab.getActivity());
		final SwipeMenuListView view = Screens.child(list.getWindow().getDecorView(), SwipeMenuListView.class);
		// The list view wraps the notice adapter, so the wrapped adapter is taken out to read
		// items.
		final DynamicNoticeListAdapter notices = (DynamicNoticeListAdapter) ((WrapperListAdapter) view.getAdapter()).getWrappedAdapter();
		// Both the data and the laid-out child rows are needed, because the delete item below is
		// looked up inside child 0.
		Screens.await(() -> notices.getCount() > 0 && view.getChildCount() > 0);
		assertEquals(title, notices.getItem(0).getFTitle());
		// Before the detail is opened the item's unread field reads 0.
		assertEquals(0, notices.getItem(0).getUnRead());

		shadowOf(view).performItemClick(0);
		final Activity detail = Screens.next(list);
		final TextView content = (TextView) detail.findViewById(R.id.noticeContent);
		Screens.await(() -> (title + "的内容").equals(content.getText().toString()));
		// a receiver can't resend it
		assertFalse(detail.findViewById(R.id.rightBtn).isShown());
		// Once the detail has loaded its content, the stored row's unread field reads 1.
		assertEquals(1, NoticeSQLManager.queryListByOrgId("S001", "ST001", "6").get(0).getUnRead());

		// swiping the row shows its delete item
		Screens.find(view.getChildAt(0), "删除").performClick();
		// The wait accepts an empty list or a different first title, since deleting leaves
		// whichever notices remain.
		Screens.await(() -> notices.getCount() == 0 || !title.equals(notices.getItem(0).getFTitle()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(stored("ST001").contains(title));
	}

	@Test
	public void failedNoticeOffersResendWhichFailsWhileNobodyReceivesIt() throws Exception
	{
		final String title = "英语组会议";
		// The notice goes to TG03, where nobody receives it, so the server records a failed send
		// together with its reason.
		Notices.send(title, 1, 3, "TG03");
		Activity list = Notices.list("13800000001");
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.activity_main_noticelist_lv);
		final NoticeListAdapter rows = (NoticeListAdapter) Notices.adapter(view);
		Screens.await(() -> rows.getCount() > 0);
		// Row 0 is built directly to read its title, status and reason fields.
		View row = rows.getView(0, null, null);
		assertEquals(title, ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
		assertEquals("发送失败", ((TextView) row.findViewById(R.id.sendstatusTv)).getText().toString());
		assertEquals("没有找到接收人", ((TextView) row.findViewById(R.id.error_reson)).getText().toString());

		// The click goes to the inner list view, and its position 1 opens the detail of the failed
		// notice.
		shadowOf(view.getRefreshableView()).performItemClick(1);
		final Activity detail = Screens.next(list);
		TextView resend = (TextView) detail.findViewById(R.id.rightBtn);
		assertEquals("重新发送", resend.getText().toString());
		// Resending fails with the same reason shown as a toast; the detail stays open and the
		// latest dialog is no longer showing.
		resend.performClick();
		Screens.await(() -> "没有找到接收人".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
